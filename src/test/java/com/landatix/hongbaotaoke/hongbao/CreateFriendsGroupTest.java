/*
 * Tests paying to create a friends group from the Hongbao tab. createScreen goes through
 * CreateGroupActivity to CreateFriendsGroupActivity and names the group, and paySheet opens the
 * payment sheet at 9.90. The WeChat test checks that the group only appears after the backend has
 * been told the order is paid. The balance test checks that a short balance is refused and that a
 * paid creation takes the price off the user's credit10. The tab, store, conversation and shows
 * helpers come from the static Hongbao import.
 */
package com.landatix.hongbaotaoke.hongbao;

import static com.landatix.hongbaotaoke.Screens.tap;
import static com.landatix.hongbaotaoke.Screens.text;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.landatix.hongbaotaoke.IM.GroupConversationActivity;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.CreateFriendsGroupActivity;
import com.landatix.hongbaotaoke.ui.CreateGroupActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.landatix.hongbaotaoke.hongbao.Hongbao.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateFriendsGroupTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Set by each createScreen call to the group type screen it passed through, and shared by
     * every test in this class.
     */
    static Activity chooser;

    /** From the Hongbao tab: 创建群聊, 好友群, and a name for the group. */
    static Activity createScreen(Activity main) {
        tap(main, "创建群聊");
        chooser = Screens.next();
        assertTrue(chooser instanceof CreateGroupActivity);
        tap(chooser, "好友群");
        Activity create = Screens.next();
        assertTrue(create instanceof CreateFriendsGroupActivity);
        // Waits until the button shows its price, which is also the label that paySheet taps.
        Screens.waitUntil(() -> shows(create, "支付9.90元 创建新群"));
        ((EditText) create.findViewById(R.id.GroupName_et)).setText("我的红包群");
        return create;
    }

    /** Creating asks to pay 9.90 (value_add1) on the payment sheet. */
    static Dialog paySheet(Activity create) {
        tap(create, "支付9.90元 创建新群");
        return Pay.sheet("9.90");
    }

    @Test
    public void aWechatPaidCreationMakesTheGroupButAnUnpaidOneIsRefused() throws Exception {
        Activity main = tab(), create = createScreen(main);
        Dialog sheet = paySheet(create);
        Pay.tap(sheet, "确认支付");
        JSONObject order = Pay.order("wechat");
        assertEquals("9.90", order.getString("price"));
        // The new WeChat order carries the price shown on the sheet and starts with status 0,
        // before any payment notice.
        assertEquals(0, order.getInt("status"));

        Pay.wechatAnswers(0, "wx" + order.getString("out_trade_no"));
        // WeChat answers before the backend has marked the order paid, so the app refuses with
        // "订单未支付" and no group is stored.
        Screens.waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(store().find("groups", "name", "我的红包群"));

        Pay.wechatNotifiesPaid(order);
        Pay.wechatAnswers(0, "wx" + order.getString("out_trade_no"));
        // The same answer, given after the paid notice, lets the group be created under the typed
        // name.
        Screens.waitUntil(() -> store().find("groups", "name", "我的红包群") != null);
        JSONObject group = store().find("groups", "name", "我的红包群");
        Activity chat = conversation(group.getString("groupid"));
        assertTrue(chat instanceof GroupConversationActivity);
        assertTrue(shows(chat, "我的红包群"));
    }

    @Test
    public void balancePayTakesThePriceOffTheBalanceAndAShortBalanceIsRefused() throws Exception {
        // A balance of 5.00 is below the 9.90 price.
        Screens.backend().store.user("seed-token-2").put("credit10", "5.00");
        Activity create = createScreen(tab());
        Dialog sheet = paySheet(create);
        Pay.tap(sheet, "余额支付");
        assertEquals("余额不足，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        // After the refusal the sheet hides its confirm button.
        assertEquals(android.view.View.GONE, sheet.findViewById(R.id.ConfirmPay_tv).getVisibility());
        // The backend refuses a balance payment on its own too, with code 4001, and leaves the
        // balance at 5.00.
        JSONObject refused = Pay.call("edit_pay?type=1&name=x&price=0.01");
        assertEquals(4001, refused.getInt("code"));
        assertEquals("余额不足", refused.getString("message"));
        assertEquals("5.00", store().user("seed-token-2").getString("credit10"));

        store().user("seed-token-2").put("credit10", "20.00");
        sheet.dismiss();
        sheet = paySheet(create);
        // Taps the two labels in turn: pick balance, then confirm.
        Pay.tap(sheet, "余额支付", "确认支付");
        // A one-element array lets the wait lambda hand the found group back out.
        JSONObject[] group = new JSONObject[1];
        Screens.waitUntil(() -> (group[0] = store().find("groups", "name", "我的红包群")) != null);
        // 20.00 minus the 9.90 price leaves 10.10.
        assertEquals("10.10", store().user("seed-token-2").getString("credit10"));
        assertTrue(conversation(group[0].getString("groupid")) instanceof GroupConversationActivity);
    }
}
