/*
 * Robolectric test of the message screens opened from the main screen's 红包 tab. It seeds one
 * red-envelope log for user 2 and one for user 1, then signs in as seed-token-2. It checks that
 * the system messages show only that user's log, worded with its order price and envelope amount,
 * and that 好友消息 opens the friend messages screen.
 */
package com.landatix.hongbaotaoke.mine;

import android.app.Activity;
import android.content.Intent;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.FriendMessageActivity;
import com.landatix.hongbaotaoke.ui.MainActivity;
import com.landatix.hongbaotaoke.ui.SystemMessageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void systemMessagesListTheUsersRedEnvelopesFromTheHongbaoTab() throws Exception {
        Screens.backend().store.insert("redlogs", new JSONObject().put("user_id", 2).put("type", 1).put("final_price", "69.00").put("money", "0.69"));
        Screens.backend().store.insert("redlogs", new JSONObject().put("user_id", 1).put("type", 1).put("final_price", "10.00").put("money", "0.10"));
        Screens.signIn("seed-token-2");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main, "红包");
        Screens.tap(main, "系统消息");
        Activity sys = Screens.next();
        assertTrue(sys instanceof SystemMessageActivity);
        // User 2's log fills the expected line with 69.00 and 0.69. User 1's 10.00 must appear
        // nowhere in the screen's texts.
        Screens.waitUntil(() -> Screens.texts(sys).contains("你有一笔价值69.00元的淘宝订单已获得购物红包0.69元"));
        assertFalse(Screens.texts(sys).toString().contains("10.00"));
        Screens.tap(main, "好友消息");
        assertTrue(Screens.next() instanceof FriendMessageActivity);
    }
}
