package com.rennoro.application.model;

/**
 * One tile of the job-category screen: an image URL and a name.
 */
public class NewsCategory {

    private String image;
    private String name;

    public NewsCategory(String image, String name) {
        this.image = image;
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
