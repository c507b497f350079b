/*
 * Reports whether the user allows this app's notifications, asking the support library's
 * NotificationManagerCompat for the given context.
 */
package com.landatix.hongbaotaoke.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
