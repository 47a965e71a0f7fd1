/*
 * Holds one notification's text, icon, time and link as plain strings, with no parsing or
 * checking. The time is kept exactly as it was stored. Each field except the id has a getter, and
 * nothing can change once the object is built.
 */
package com.zennetor.rummytip.model;

/**
 * One notification as NotificationsActivity reads it from Shared.
 */
public class Notification {

    private String notificationId;
    private String notificationTitle;
    private String notificationDescription;
    private String notificationIcon;
    private String notificationTime;
    private String notificationLink;

    public Notification(String notificationId, String notificationTitle, String notificationDescription,
                        String notificationIcon, String notificationTime, String notificationLink) {
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.notificationDescription = notificationDescription;
        this.notificationIcon = notificationIcon;
        this.notificationTime = notificationTime;
        this.notificationLink = notificationLink;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationDescription() {
        return notificationDescription;
    }

    public String getNotificationIcon() {
        return notificationIcon;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public String getNotificationLink() {
        return notificationLink;
    }
}
