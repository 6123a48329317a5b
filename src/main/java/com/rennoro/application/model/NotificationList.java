package com.rennoro.application.model;

/**
 * One notification group: its title, how many items it holds (as text, shown as is) and, for
 * "jobs for you", the hash key of that job list.
 */
public class NotificationList {

    private String title;
    private String count;
    private String hashKey;

    public String getTitle() {
        return title;
    }

    public String getCount() {
        return count;
    }

    public String getHashKey() {
        return hashKey;
    }
}
