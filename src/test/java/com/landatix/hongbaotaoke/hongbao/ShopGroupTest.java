/*
 * Robolectric tests of shop groups reached from the Hongbao tab. They cover a free join, a paid
 * join left unpaid, the newest and own-group lists, and creating a group from a copied item id
 * paid from the balance. Helpers chain screens in the order the app opens them: tab, join screen,
 * the row's join image, then the payment sheet from Pay. Results are checked on screen, in the
 * backend store, and through Pay.call. @After closes every screen between tests.
 */
package com.landatix.hongbaotaoke.hongbao;

import static com.landatix.hongbaotaoke.Screens.tap;
import static com.landatix.hongbaotaoke.Screens.text;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.CreatOrJoinOrSeeShopGroupActivity;
import com.landatix.hongbaotaoke.ui.CreateGroupActivity;
import com.landatix.hongbaotaoke.ui.CreateShopGroupActivity;
import com.landatix.hongbaotaoke.ui.JoinShopGroupActivity;
import com.landatix.hongbaotaoke.ui.MyShopGroupActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.landatix.hongbaotaoke.hongbao.Hongbao.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopGroupTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /** The 加入群聊 screen from the Hongbao tab, once it lists the group. */
    static Activity joinScreen(Activity main, String shows) {
        tap(main, "加入群聊");
        Activity join = Screens.next();
        assertTrue(join instanceof JoinShopGroupActivity);
        // Waiting for a named group means the list has loaded, so the caller's later row lookup
        // cannot miss it.
        Screens.waitUntil(() -> shows(join, shows));
        return join;
    }

    /**
     * Finds the group's name text and taps the join image within that text's parent view. The row
     * layout must therefore keep the name and the join image under one parent.
     */
    static void joinButton(Activity a, String group) {
        Screens.tapImage((View) text(a, group).getParent(), R.mipmap.join);
    }

    @Test
    public void aFreeJoinShowsInMyGroups() throws Exception {
        // The backend join price becomes 0.00, so the sheet must show 0.00元 and paying from the
        // balance is expected to open the conversation directly.
        store().config.getJSONObject("setting").put("join_group", "0.00");
        group("s1", "优衣小铺群", 5, 1, 1);
        Activity main = tab();
        Activity join = joinScreen(main, "优衣小铺群");
        joinButton(join, "优衣小铺群");
        Dialog sheet = Pay.sheet("0.00");
        Pay.tap(sheet, "余额支付", "确认支付");
        Activity chat = conversation("s1");
        assertTrue(shows(chat, "优衣小铺群"));
        assertTrue(Pay.call("grouplist?limit=50").toString().contains("优衣小铺群")); // my groups, as the tab asks for them
    }

    @Test
    public void aPaidJoinLeftUnpaidIsNotGranted() throws Exception {
        group("s1", "优衣小铺群", 5, 1, 1);
        Activity join = joinScreen(tab(), "优衣小铺群");
        joinButton(join, "优衣小铺群");
        // Only 确认支付 is tapped, keeping the sheet's preselected method. With the join setting left
        // as seeded, the sheet asks 10.00, and the next lines expect a wechat order at that price.
        Pay.tap(Pay.sheet("10.00"), "确认支付");
        JSONObject order = Pay.order("wechat");
        assertEquals("10.00", order.getString("price"));
        // WeChat reports success (0) for the order's prepay id. The order was never marked paid
        // (wechatNotifiesPaid is not called), so the app must toast 订单未支付.
        Pay.wechatAnswers(0, "wx" + order.getString("out_trade_no"));
        Screens.waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // group_users still holds a single row, so the unpaid join added no membership.
        assertEquals(1, store().rows("group_users").size());
    }

    @Test
    public void shopGroupsByTabAndMine() throws Exception {
        group("s1", "优衣小铺群", 5, 1, 1, 2);
        group("s2", "棉棉家群", 5, 1, 1);
        Activity join = joinScreen(tab(), "优衣小铺群");
        tap(join, "新建");
        // Under 新建, s2 must be listed above s1. The indexOf >= 0 guard matters: while 棉棉家群 is
        // missing, its index is -1, which would be less than s1's index and falsely pass the order
        // check.
        Screens.waitUntil(() -> Screens.texts(join).indexOf("棉棉家群") >= 0
                && Screens.texts(join).indexOf("棉棉家群") < Screens.texts(join).indexOf("优衣小铺群"));
        tap(join, "更多");
        Activity mine = Screens.next();
        assertTrue(mine instanceof MyShopGroupActivity);
        Screens.waitUntil(() -> shows(mine, "优衣小铺群"));
        // Only s1 was seeded with the extra argument 2, and only s1 may appear under 更多.
        assertFalse(shows(mine, "棉棉家群"));
    }

    @Test
    public void aShopsGroupIsCreatedPaidFromTheBalance() throws Exception {
        // Gives the user a 50.00 balance and a relation_id before creating the group. Paying 30.00
        // from the balance should leave the 20.00 asserted later.
        store().user("seed-token-2").put("credit10", "50.00").put("relation_id", "r2");
        ((ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("item", "5860001111"));
        // The clipboard already holds 5860001111, which the paste screen must show when it opens.
        tap(tab(), "创建群聊");
        Activity chooser = Screens.next();
        assertTrue(chooser instanceof CreateGroupActivity);
        tap(chooser, "店铺群");
        Activity paste = Screens.next();
        assertTrue(paste instanceof CreateShopGroupActivity);
        assertTrue(shows(paste, "5860001111"));
        Screens.tapImage(paste, R.drawable.getshopname_iv); // the item's shop, from fenxianglife's goods detail (its stand-in)
        Activity shop = Screens.next();
        assertTrue(shop instanceof CreatOrJoinOrSeeShopGroupActivity);
        Screens.waitUntil(() -> shows(shop, "支付30.00元创建店铺群"));
        tap(shop, "支付30.00元创建店铺群");
        Dialog sheet = Pay.sheet("30.00");
        Pay.tap(sheet, "余额支付", "确认支付");
        JSONObject[] g = new JSONObject[1];
        // The new group's id exists only after the backend creates it. The row is therefore found
        // by name, through a one-slot array that the lambda may assign.
        Screens.waitUntil(() -> (g[0] = store().find("groups", "name", "优衣小铺群")) != null);
        assertNotNull(conversation(g[0].getString("groupid")));
        assertEquals("20.00", store().user("seed-token-2").getString("credit10"));

        shop.finish(); // back to the paste screen
        Screens.tapImage(paste, R.drawable.getshopname_iv);
        Activity again = Screens.next();
        // Opening the same item's shop again must now offer 查看店铺群 and show 1, instead of the
        // pay-to-create button.
        Screens.waitUntil(() -> shows(again, "查看店铺群") && shows(again, "1"));
    }
}
