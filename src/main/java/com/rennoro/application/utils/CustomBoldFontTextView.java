/*
 * TextView subclass that applies the shared bold typeface from CustomFontBoldInstance in each of
 * its constructors, whether it is created from code or inflated from XML.
 */
package com.rennoro.application.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomBoldFontTextView extends TextView {
    public CustomBoldFontTextView(Context context) {
        super(context);
        setTypeface(CustomFontBoldInstance.getInstance(context).getTypeFace());
    }

    public CustomBoldFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CustomFontBoldInstance.getInstance(context).getTypeFace());
    }

    public CustomBoldFontTextView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor also passes the Typeface.BOLD style; the other two set the
        // typeface without a style argument.
        setTypeface(CustomFontBoldInstance.getInstance(context).getTypeFace(), Typeface.BOLD);
    }
}
