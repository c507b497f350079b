/** Plain stand-in for RongCloud push, written from this app's calls; not the real SDK. */
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.push.PushType;

/** When the app's receiver returns false, the default runs: an arrived push is notified, a clicked one opens its conversation. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage m = new PushNotificationMessage(intent);
        // In this stub, every action other than the click action counts as an arrival. The SDK's
        // receiver instead tells arrivals, clicks and its other push events apart by their own
        // distinct actions.
        if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            if (onNotificationMessageClicked(context, PushType.RONG, m)) return;
            Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/" + m.conversationType).buildUpon()
                    .appendQueryParameter("targetId", m.targetId).appendQueryParameter("title", m.pushTitle).build();
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (!onNotificationMessageArrived(context, PushType.RONG, m)) {
            Intent click = new Intent(intent).setAction(ACTION_MESSAGE_CLICKED).setClass(context, getClass());
            Notification n = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(m.pushTitle).setContentText(m.pushContent).setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(context, 0, click, PendingIntent.FLAG_UPDATE_CURRENT)).build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(m.targetId.hashCode(), n);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
