/*
 * Tests the ways to the VIP level: a gift bought and shipped to an address, the permanent VIP fee,
 * and balance payments. A payment made through the app's pay sheet is stored at status 0 and
 * leaves the user at level 1; Vip.payWithWechat completes it and the level becomes 2. Balance
 * payments of type 4 are tried through Vip.call and succeed only when credit10 covers the price.
 * confirmPay is the shared last step: it taps 确认支付 in the pay sheet and waits for the payment
 * record.
 */
package com.landatix.hongbaotaoke.vip;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.bean.AddressListBean;
import com.landatix.hongbaotaoke.ui.HBSchoolUpgradeActivity;
import com.landatix.hongbaotaoke.ui.UpgradeVipActivity;
import com.landatix.hongbaotaoke.ui.VipGoodsShipActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    static void confirmPay(Activity a) {
        // The pay sheet is a DialogFragment found by its tag; its view appears only after it is
        // shown, hence the wait.
        DialogFragment sheet = Vip.dialog(a, "CreatFirendsGroupFragmentDialog");
        Screens.waitUntil(() -> sheet.getView() != null);
        Screens.tap(sheet.getView(), "确认支付");
        Screens.waitUntil(() -> Vip.lastPayment() != null);
    }

    @Test
    public void aVipGiftPurchaseReachesItsPayCallAndStaysUnpaid() throws Exception {
        JSONObject g = Vip.goods("礼包 按摩仪", 2, Vip.hour(-1));
        JSONObject address = Screens.backend().store.insert("addresses", new JSONObject().put("user_id", 2).put("name", "王小明")
                .put("phone", "13800138000").put("region", "浙江省杭州市").put("address", "文三路1号").put("is_default", 1));
        Activity main = Vip.zhanggui("预抢购");
        Screens.tap(main, "精品推荐");
        Screens.tap(main, "立即开通免费领取");
        Activity ship = Screens.next();
        assertTrue(ship instanceof VipGoodsShipActivity);
        assertTrue(Screens.texts(ship).contains("礼包 按摩仪"));
        Screens.tap(ship, "请选择收货地址");
        Intent pick = Screens.nextIntent();
        // The address picker is not run; its result, code 6 with an AddressListBean.DataBean built
        // from the stored address, is handed straight back to the ship screen.
        shadowOf(ship).receiveResult(pick, 6, new Intent().putExtra("address", new Gson().fromJson(address.toString(), AddressListBean.DataBean.class)));
        // The ship screen joins region and address into one line.
        assertTrue(Screens.texts(ship).contains("浙江省杭州市文三路1号"));
        Screens.tap(ship, "立即支付");
        confirmPay(ship);
        JSONObject p = Vip.lastPayment();
        // The gift is charged 99.00 and stays unpaid, so the level stays 1 and confirm_order
        // refuses with 订单未支付.
        assertEquals("99.00", p.getString("price"));
        assertEquals(0, p.getInt("status"));
        Screens.waitUntil(() -> true);
        assertEquals(1, Vip.call("levelid").getJSONObject("data").getInt("level_id"));
        assertEquals("订单未支付", Vip.call("confirm_order?type=2&goods_id=" + g.getInt("id") + "&address_id=" + address.getInt("id")).getString("message"));

        // Once this payment is paid, the app opens its order list, the level becomes 2 and an
        // order with the gift's title is stored.
        Vip.payWithWechat(p);
        Activity orders = Screens.next();
        assertEquals("OrderView", orders.getClass().getSimpleName());
        assertEquals(2, Vip.me().getInt("level_id"));
        assertEquals("礼包 按摩仪", Screens.backend().store.find("orders", "user_id", 2).getString("title"));
    }

    @Test
    public void thePermanentVipFeeShowsSuccessOnlyOncePaid() throws Exception {
        // A user invited by user 2, which the upgrade page is expected to count as 1.
        Screens.backend().store.insert("users", new JSONObject().put("nickname", "好友").put("inviter_id", 2).put("hashid", "F1").put("token", "t-f1"));
        Screens.signIn("seed-token-2");
        Activity guide = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HBSchoolUpgradeActivity.class));
        Screens.tap(guide, "立即升级");
        Activity up = Screens.next();
        assertTrue(up instanceof UpgradeVipActivity);
        Screens.waitUntil(() -> Screens.texts(up).contains("99.00元永久升级"));
        assertTrue(Screens.texts(up).contains("1"));
        Screens.tap(up, "立即升级");
        confirmPay(up);
        assertEquals("99.00", Vip.lastPayment().getString("price"));
        // The success dialog must not appear while the payment is still unpaid.
        assertNull(up.getFragmentManager().findFragmentByTag("UpgradeVipSuccessFragmentDialog"));
        assertEquals(1, Vip.call("levelid").getJSONObject("data").getInt("level_id"));

        Vip.payWithWechat(Vip.lastPayment());
        assertEquals("恭喜升级成功", Vip.text(Vip.dialog(up, "UpgradeVipSuccessFragmentDialog"), R.id.Upgrade_tv));
        assertEquals(2, Vip.call("levelid").getJSONObject("data").getInt("level_id"));
    }

    @Test
    public void balancePayForVipIsRefusedWhenShortAndGrantsVipWhenEnough() throws Exception {
        Screens.backend();
        Vip.me().put("credit10", "50.00");
        // Type 4 pays the VIP fee from credit10; 50.00 is less than 99.00, so it is refused and
        // the level stays 1.
        assertEquals("余额不足", Vip.call("edit_pay?type=4").getString("message"));
        assertEquals(1, Vip.call("levelid").getJSONObject("data").getInt("level_id"));
        Vip.me().put("credit10", "100.00");
        assertEquals("支付成功", Vip.call("edit_pay?type=4").getString("message"));
        // 100.00 minus the 99.00 fee leaves 1.00.
        assertEquals("1.00", Vip.me().getString("credit10"));
        assertEquals(2, Vip.call("levelid").getJSONObject("data").getInt("level_id"));
    }

    @Test
    public void aGoodsPaymentIsPricedFromTheGoodsNotFromThePriceSent() throws Exception {
        // The request names a price of 0.01 with a goods id; the same refusal at 50.00 and 1.00
        // left from 100.00 show that the goods' 99.00 is what gets charged.
        String forged = "edit_pay?type=4&price=0.01&goods_id=" + Vip.goods("礼包 按摩仪", 2, Vip.hour(-1)).getInt("id");
        Vip.me().put("credit10", "50.00");
        assertEquals("余额不足", Vip.call(forged).getString("message"));
        assertEquals(1, Vip.call("levelid").getJSONObject("data").getInt("level_id"));
        Vip.me().put("credit10", "100.00");
        assertEquals("支付成功", Vip.call(forged).getString("message"));
        assertEquals("1.00", Vip.me().getString("credit10"));
    }
}
