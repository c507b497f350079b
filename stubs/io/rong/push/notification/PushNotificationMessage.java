/** Plain stand-in for RongCloud push, written from this app's calls; not the real SDK. */
package io.rong.push.notification;

import android.content.Intent;

/** A push as its intent carries it: conversation type and target, title and text. */
public class PushNotificationMessage {
    final String conversationType, targetId, pushTitle, pushContent;

    PushNotificationMessage(Intent intent) {
        conversationType = intent.getStringExtra("conversationType");
        targetId = String.valueOf(intent.getStringExtra("targetId"));
        pushTitle = intent.getStringExtra("pushTitle");
        pushContent = intent.getStringExtra("pushContent");
    }
}
