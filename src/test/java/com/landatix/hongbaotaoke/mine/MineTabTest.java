/*
 * Robolectric tests of the main screen's Mine tab, reached through Mine.tab as the user of
 * seed-token-2. Each test seeds the backend store before calling Mine.tab, because the tab reads
 * balances, banners and groups when it opens. The later tests tap one entry (invite, permissions,
 * settings), take the opened screen from Screens.next and check its texts, clipboard or
 * preferences. close calls Screens.closeAll after every test so no screen outlives its test.
 */
package com.landatix.hongbaotaoke.mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.HBSettingActivity;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.ui.MyPermissionActivity;
import com.stx.xhb.xbanner.XBanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void theTabShowsTheUsersBalancesAndTheMineBanners() throws Exception {
        // credit7 and credit6 feed the 8.00枚 and 1.50元 figures checked below; 3.20元 is not set
        // here, so it comes from the seeded user's own row.
        Screens.backend().store.user("seed-token-2").put("credit7", "8.00").put("credit6", "1.50");
        // Two banners for place mine, one with an empty url; the pager below is expected to end up
        // with a single page, not two.
        Screens.backend().store.insert("banners", new JSONObject().put("place", "mine").put("local", 2).put("thumb", "/b1.png").put("url", "landatix://miaosha"));
        Screens.backend().store.insert("banners", new JSONObject().put("place", "mine").put("local", 1).put("thumb", "/b2.png").put("url", ""));
        Activity main = Mine.tab();
        assertTrue(Screens.texts(main).containsAll(java.util.Arrays.asList("3.20元", "8.00枚", "1.50元")));
        ViewPager pager = (ViewPager) ((XBanner) main.findViewById(R.id.home_banner)).getChildAt(0);
        // The banner adapter can arrive after the tab's texts have drawn, so its count is waited
        // on rather than read once.
        Screens.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
    }

    @Test
    public void inviteFriendsShowsTheInviteCodeAndOwnGroupAndCopiesTheCode() throws Exception {
        // user_id 2 ties the group to the signed-in user, so the invite page must list it beside
        // the invite code ABC123.
        Screens.backend().store.insert("groups", new JSONObject().put("name", "小王的红包群").put("user_id", 2).put("groupid", "g77"));
        Activity main = Mine.tab();
        Screens.tap(main, "邀请好友");
        Activity invite = Screens.next();
        Mine.shows(invite, "ABC123", "小王的红包群");
        Screens.tap(invite, "复制");
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // 复制 must put exactly the invite code on the clipboard as the first item of its clip.
        assertEquals("ABC123", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void permissionsFollowTheLevelTheBackendGives() throws Exception {
        // level_id 1 is what makes the permission page show the 普通掌柜 set of rights.
        Screens.backend().store.user("seed-token-2").put("level_id", 1);
        Activity main = Mine.tab();
        Screens.tap(main, "我的权限");
        Activity p = Screens.next();
        assertTrue(p instanceof MyPermissionActivity);
        assertTrue(Screens.texts(p).contains("普通掌柜权益"));
    }

    @Test
    public void settingsShowTheAccountAndLogoutEndsTheSession() throws Exception {
        Activity main = Mine.tab();
        // The settings entry has no text to tap, so it is found by its drawable.
        Screens.tapImage(main, R.drawable.mine_settings);
        Activity s = Screens.next();
        assertTrue(s instanceof HBSettingActivity);
        assertTrue(Screens.texts(s).containsAll(java.util.Arrays.asList("ABC123", "13800138000", "淘客小王")));
        Screens.tap(s, "退出登录");
        assertTrue(Screens.next() instanceof LoginActivity);
        // Logging out must also remove token from the tkinfo preferences, not only open the login
        // screen.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("tkinfo", 0).contains("token"));
    }
}
