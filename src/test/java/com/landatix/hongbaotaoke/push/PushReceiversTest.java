/*
 * Sends push broadcasts limited to the app's own package and checks how its receivers react. JPush
 * intents only leave lines under the JPush log tag and start no screen. A RongCloud
 * MESSAGE_ARRIVED posts one notification, and the same extras under MESSAGE_CLICKED start the
 * group conversation screen. send delivers each broadcast and then waits, so logs, notifications
 * and started intents can be read straight after.
 */
package com.landatix.hongbaotaoke.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.landatix.hongbaotaoke.IM.GroupConversationActivity;
import com.landatix.hongbaotaoke.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    /**
     * The one application serves both as the sender and as the source of the shadows read in the
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        Screens.closeAll();
    }

    private void send(Intent intent) {
        // setPackage keeps each broadcast to receivers declared by this app.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        // Waiting on a condition that is already true is here only to let queued work, such as the
        // broadcast's delivery, run before the checks.
        Screens.waitUntil(() -> true);
    }

    private static List<String> jpushLog() {
        List<String> out = new ArrayList<>();
        // Only the message of each item under the JPush tag is kept, so checks compare whole log
        // lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) out.add(item.msg);
        return out;
    }

    /** BaicaiJPushReceiver only logs what JPush sends; opening a notification starts no screen. */
    @Test
    public void jpushBroadcastsAreLoggedAndOpenNothing() {
        send(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-42"));
        send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "自定义消息"));
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        // The x extra is filler; the opened-notification case is checked by its log line and by no
        // activity starting.
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("x", 1));
        send(new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        List<String> log = jpushLog();
        assertTrue(log.contains("[MyReceiver] 接收Registration Id : reg-42"));
        assertTrue(log.contains("[MyReceiver] 接收到推送下来的自定义消息: 自定义消息"));
        assertTrue(log.contains("[MyReceiver] 接收到推送下来的通知的ID: 7"));
        assertTrue(log.contains("[MyReceiver] 用户点击打开了通知"));
        assertTrue(log.contains("[MyReceiver]cn.jpush.android.intent.CONNECTION connected state change to true"));
        // A null here shows that none of the five broadcasts started any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** SealNotificationReceiver returns false, so RongCloud's default runs: a notification, then on click the group conversation. */
    @Test
    public void rongPushIsNotifiedAndItsClickOpensTheGroupConversation() {
        // pushContent becomes the notification text and pushTitle the conversation screen's title,
        // as the checks below expect; targetId g100 names the group.
        Intent push = new Intent("io.rong.push.intent.MESSAGE_ARRIVED").putExtra("conversationType", "group")
                .putExtra("targetId", "g100").putExtra("pushTitle", "红包群").putExtra("pushContent", "新红包来了");
        send(push);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新红包来了", shadowOf(shown.get(0)).getContentText().toString());

        // The click copies every extra of the arrived push under the clicked action, so it refers
        // to the same group.
        send(new Intent(push).setAction("io.rong.push.intent.MESSAGE_CLICKED"));
        Intent open = shadowOf(app).getNextStartedActivity();
        // The started intent is resolved through the package manager, and its class is then set
        // from that result before it is opened.
        ResolveInfo target = app.getPackageManager().resolveActivity(open, 0);
        assertEquals(GroupConversationActivity.class.getName(), target.activityInfo.name);
        Activity conversation = Screens.open(open.setClassName(app, target.activityInfo.name));
        assertTrue(Screens.texts(conversation).contains("红包群"));
    }
}
