/*
 * Looks up the NotificationManager system service and returns it as a plain Object, so callers
 * must cast it.
 */
package com.eldatra.webvium;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {

    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }
}
