/*
 * Lazily creates one shared instance and loads the icon font from assets on the first call, under
 * a class lock so that concurrent first calls load it once; later calls ignore their context.
 */
package com.rennoro.application.custom;

import android.content.Context;
import android.graphics.Typeface;

public class IconInstance {
    private static IconInstance instance;
    private static Typeface typeface;

    static public IconInstance getInstance(Context context){
        synchronized (IconInstance.class){
            if(instance==null){
                instance=new IconInstance();
                typeface = Typeface.createFromAsset(context.getResources().getAssets(), "Fonts/icomoon.ttf");
            }
            return instance;
        }
    }

    public Typeface getTypeFace(){
        return typeface;
    }

}
