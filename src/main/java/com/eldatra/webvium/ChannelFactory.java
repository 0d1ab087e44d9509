/*
 * Creates notification channels and groups, and remembers the most recently created channel in a
 * static field. A channel must be created before configureChannel is called. configureChannel
 * turns on lights, vibration and badges for whichever channel was made last, through either
 * factory method.
 */
package com.eldatra.webvium;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;

/**
 * Notification channels for the sites that post notifications: one channel a domain. The channel
 * made last is the one that configureChannel sets up.
 */
public final class ChannelFactory {
    /**
     * Shared by all callers, and replaced by each create call.
     */
    public static NotificationChannel channel;

    public static NotificationChannel createChannel(String id, String name) {
        // Uses default importance; the developer channel below uses high importance instead.
        channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        return channel;
    }

    public static NotificationChannel createDeveloperChannel(String id, String name) {
        channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        return channel;
    }

    public static void configureChannel() {
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
    }

    public static NotificationChannelGroup createChannelGroup(String id, String name) {
        return new NotificationChannelGroup(id, name);
    }
}
