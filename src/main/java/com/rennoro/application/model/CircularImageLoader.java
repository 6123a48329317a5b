/*
 * Wraps a single int image value that is set once and only read afterwards.
 */
package com.rennoro.application.model;

public class CircularImageLoader{
    private int image;

    public CircularImageLoader(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
