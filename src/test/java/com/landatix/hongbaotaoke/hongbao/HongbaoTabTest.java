/*
 * Robolectric tests of the Hongbao tab. They seed groups, received envelopes and messages through
 * Hongbao's static helpers, then open the tab. Taps lead from the group list into a group
 * conversation, then its info screen and its ranking screen, and separately to the guide. Screens
 * fill in asynchronously, so every check polls with Screens.waitUntil. The @After hook closes
 * every opened screen, so each test starts fresh from the tab.
 */
package com.landatix.hongbaotaoke.hongbao;

import static com.landatix.hongbaotaoke.Screens.tap;
import static com.landatix.hongbaotaoke.Screens.text;
import android.app.Activity;

import com.landatix.hongbaotaoke.IM.GroupConversationActivity;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.GroupHBPaiHangActivity;
import com.landatix.hongbaotaoke.ui.HBRaidersActivity;
import com.landatix.hongbaotaoke.ui.NationalGroupInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.landatix.hongbaotaoke.hongbao.Hongbao.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HongbaoTabTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Writes one packet_logs row of type 1 with the remark 领取红包. The info and ranking screens
     * below sum and list these rows per group.
     */
    static void received(int user, String groupid, String money) throws Exception {
        store().insert("packet_logs", new JSONObject().put("user_id", user).put("groupid", groupid).put("type", 1)
                .put("number", money).put("remark", "领取红包"));
    }

    @Test
    public void theTabListsMyGroupsAndAGroupConversationOpens() throws Exception {
        group("g7", "淘客好友群", 7, 1, 1, 2);
        group("g8", "别人的群", 7, 1, 1);
        received(1, "g7", "1.50");
        received(2, "g7", "0.30");
        Activity main = tab();
        say("g7", "群主发了一个红包");
        say("g8", "你看不到我");
        Screens.waitUntil(() -> shows(main, "淘客好友群") && shows(main, "群主发了一个红包"));
        // g7 got one more trailing argument than g8, and only g7 is expected on the tab. This
        // negative check runs after the wait, so g7's rows have already rendered and an empty list
        // cannot pass it by accident.
        assertFalse(shows(main, "别人的群"));

        tap(main, "淘客好友群");
        Activity chat = conversation("g7");
        assertTrue(chat instanceof GroupConversationActivity);
        Screens.waitUntil(() -> shows(chat, "群主发了一个红包") && shows(chat, "禁言"));
        assertTrue(shows(chat, "淘客好友群"));

        tap(chat, "群信息");
        Activity info = Screens.next();
        assertTrue(info instanceof NationalGroupInfoActivity);
        // The info screen must show the group's sum across both users: 1.50 + 0.30 = ￥1.80, not
        // either amount alone.
        Screens.waitUntil(() -> shows(info, "￥1.80") && shows(info, "2") && shows(info, "淘客小王") && shows(info, "红包小助手"));
        info.finish();

        tap(chat, "群红包");
        Activity rank = Screens.next();
        assertTrue(rank instanceof GroupHBPaiHangActivity);
        // The two receipts are rendered in different formats, ￥1.50 and ¥ 0.30, so each string is
        // matched exactly as shown.
        Screens.waitUntil(() -> shows(rank, "￥1.50") && shows(rank, "¥ 0.30"));
    }

    @Test
    public void theGuideOpensFromTheTab() {
        Activity main = tab();
        tap(main, "红包攻略");
        Activity guide = Screens.next();
        assertTrue(guide instanceof HBRaidersActivity);
        assertTrue(shows(guide, "红包攻略"));
    }
}
