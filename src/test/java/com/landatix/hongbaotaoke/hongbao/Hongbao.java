package com.landatix.hongbaotaoke.hongbao;

import static com.landatix.hongbaotaoke.Screens.tap;
import static com.landatix.hongbaotaoke.Screens.text;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.backend.Store;
import com.landatix.hongbaotaoke.ui.MainActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;

/** Helpers for the hongbao tests: groups on the backend, RongCloud messages, tapping texts, following rong:// links. */
final class Hongbao {
    static Store store() {
        return Screens.backend().store;
    }

    /** A group on the backend with its members (user ids); style 7 friends, 5 shop. */
    static JSONObject group(String groupid, String name, int style, int owner, int... members) throws Exception {
        JSONObject g = store().insert("groups", new JSONObject().put("groupid", groupid).put("name", name).put("style", style)
                .put("user_id", owner).put("faceurl", ""));
        // One group_users row per member. The owner is a member only if listed.
        for (int m : members) store().insert("group_users", new JSONObject().put("groupid", groupid).put("user_id", m));
        return g;
    }

    /** RongCloud's server delivers a text message to the group. */
    static void say(String groupid, String text) {
        // Delivered as if from RongCloud's server, with groupid as the target.
        RongIM.getInstance().receiveMessage(Message.obtain(groupid, Conversation.ConversationType.GROUP, TextMessage.obtain(text)));
    }

    /** The signed-in seeded user on the Hongbao tab. */
    static Activity tab() {
        Screens.backend();
        Screens.signIn("seed-token-2");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tap(main, "红包");
        Screens.waitUntil(() -> text(main, "创建群聊") != null);
        return main;
    }

    static boolean shows(Activity a, String text) {
        return Screens.texts(a).contains(text);
    }

    /** Follows the app's next rong:// conversation link to the screen the manifest gives it. */
    static Activity conversation(String groupid) {
        Intent intent;
        // Skips intents without data or with another scheme. Throws once no intent is left.
        do intent = Screens.nextIntent(); while (intent.getData() == null || !"rong".equals(intent.getData().getScheme()));
        assertEquals(groupid, intent.getData().getQueryParameter("targetId"));
        // Resolving through the package manager starts the activity the manifest maps to the link.
        // With no match this throws.
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        return Screens.open(intent);
    }
}
