/*
 * Carries a user id out and a list of notification groups back, with only a setter for the one and
 * a getter for the other.
 */
package com.rennoro.application.model;

import java.util.ArrayList;

/**
 * The notification/view request (userDetailId) and its response (notificationList).
 */
public class NotificationModel {

    private String userDetailId;
    private ArrayList<NotificationList> notificationList;

    public NotificationModel() {
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
    }

    public ArrayList<NotificationList> getNotificationList() {
        return notificationList;
    }
}
