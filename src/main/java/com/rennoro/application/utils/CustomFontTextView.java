/*
 * TextView subclass whose three constructors each apply the regular typeface cached by
 * CustomFontInstance, so views created in code and views inflated from XML both get the same font.
 */
package com.rennoro.application.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontTextView extends TextView {
	public CustomFontTextView(Context context) {
		super(context);
		setTypeface(CustomFontInstance.getInstance(context).getTypeFace());		
	}
	
	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(CustomFontInstance.getInstance(context).getTypeFace());		
	}
	
	public CustomFontTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(CustomFontInstance.getInstance(context).getTypeFace());
	}
}
