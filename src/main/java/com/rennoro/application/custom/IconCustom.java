/*
 * A TextView that, in each of its three constructors, applies the icon typeface from the
 * IconInstance singleton, so characters set as its text render as glyphs from the bundled icon
 * font. The font asset is read only once per process, on the first construction.
 */
package com.rennoro.application.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconCustom extends TextView {

    public IconCustom(Context context) {
        super(context);
        Typeface typeface = IconInstance.getInstance(context).getTypeFace();
        this.setTypeface(typeface);
    }

    public IconCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = IconInstance.getInstance(context).getTypeFace();
        this.setTypeface(typeface);
    }

    public IconCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = IconInstance.getInstance(context).getTypeFace();
        this.setTypeface(typeface);
    }

}
