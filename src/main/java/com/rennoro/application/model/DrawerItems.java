package com.rennoro.application.model;

/**
 * One navigation drawer entry: its label and icon (a drawable resource id).
 */
public class DrawerItems {

    private String name;
    private int image;

    public DrawerItems(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
