/*
 * Lazily loads "Fonts/OpenSans-Regular.ttf" from the assets on the first getInstance call and
 * returns that one cached Typeface from then on.
 */
package com.rennoro.application.utils;

import android.content.Context;
import android.graphics.Typeface;

public class CustomFontInstance {

    private static CustomFontInstance instance;
    private static Typeface typeface;

    public static CustomFontInstance getInstance(Context context) {
        // The lock makes concurrent first calls load the font only once; only the Context from the
        // first call is used.
        synchronized (CustomFontInstance.class) {
            if (instance == null) {
                instance = new CustomFontInstance();
                typeface = Typeface.createFromAsset(context.getResources()
                                .getAssets(),
                        "Fonts/OpenSans-Regular.ttf");
            }
            return instance;
        }
    }
    public Typeface getTypeFace() {
        return typeface;
    }
}
