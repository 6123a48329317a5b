/*
 * Holds a publication id and name together with a list of further Publication objects, forming a
 * nested structure with plain getters and setters and no Parcelable support.
 */
package com.rennoro.application.model;

import java.util.ArrayList;

public class Publication {
    private String newsPublicationId;

    public String getNewsPublicationId() {
        return newsPublicationId;
    }

    public void setNewsPublicationId(String newsPublicationId) {
        this.newsPublicationId = newsPublicationId;
    }

    public String getPublicationName() {
        return publicationName;
    }

    public void setPublicationName(String publicationName) {
        this.publicationName = publicationName;
    }

    private String publicationName;

    public ArrayList<Publication> getNewsPubList() {
        return newsPubList;
    }

    public void setNewsPubList(ArrayList<Publication> newsPubList) {
        this.newsPubList = newsPubList;
    }

    /**
     * Same type as the enclosing class. It stays null until set, and the getter returns the list
     * itself.
     */
    private ArrayList<Publication> newsPubList;

}
