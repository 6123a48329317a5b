// Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served), written for this
// project: a plain indeterminate spinner that show() and hide() make visible or gone. The
// library's indicator styles and attributes are not provided.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
