/*
 * Exposes one static method that receives a Picasso image loader instance.
 */
package com.rennoro.application.storage;

import com.squareup.picasso.Picasso;

public class PicassoClearCache {

    public static void clearCache(Picasso p) {
    }
}
