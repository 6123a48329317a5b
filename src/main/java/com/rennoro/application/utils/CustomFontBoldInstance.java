/*
 * Lazily loads "Fonts/OpenSans-Bold.ttf" from the app's assets once and hands the same Typeface to
 * every caller, whichever Context is passed on later calls.
 */
package com.rennoro.application.utils;

import android.content.Context;
import android.graphics.Typeface;

public class CustomFontBoldInstance {
    private static CustomFontBoldInstance instance;
    private static Typeface typeface;

    public static CustomFontBoldInstance getInstance(Context context) {
        // Locks CustomFontInstance.class, the same lock the regular holder uses, so the two
        // loaders never run at once.
        synchronized (CustomFontInstance.class) {
            if (instance == null) {
                // The instance is set before the font loads; if createFromAsset throws, later
                // calls skip loading and getTypeFace returns null.
                instance = new CustomFontBoldInstance();
                typeface = Typeface.createFromAsset(context.getResources()
                        .getAssets(),
                        "Fonts/OpenSans-Bold.ttf");
            }
            return instance;
        }
    }
    public Typeface getTypeFace() {
        return typeface;
    }
}
