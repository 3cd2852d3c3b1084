// Stand-in for the class of the same name in Firebase Cloud Messaging (com.google.firebase.messaging).
// Google's push service can't be had here, so this is our own plain code with only the members
// that the app calls; messages come from whoever hands them to the service (a test or a start
// command), and the token is made on this device.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message: its data pairs and, if it has one, its notification part.
 */
public class RemoteMessage {

    /**
     * The notification part of a message.
     */
    public static class Notification {

        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * notification may be null (a data-only message).
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
