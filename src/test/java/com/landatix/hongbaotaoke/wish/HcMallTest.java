/*
 * Tests buying shares of HC goods with credit7. As the credit7 assertions show, Wish.user's
 * argument is the user's HC balance, and Wish.hcGoods takes a title, a price in HC and a share
 * count. A purchase takes the price from credit7, raises buyed and issues a lucky code. When the
 * last share sells, the goods is drawn, and the winner confirms it by paying from credit10 with a
 * chosen address. A short HC balance is refused with nothing changed.
 */
package com.landatix.hongbaotaoke.wish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.ui.DaiBiOrderShipAddressActivity;
import com.landatix.hongbaotaoke.ui.WishDaiBiGoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.WishDaiBiOrderActivity;
import com.landatix.hongbaotaoke.ui.WishDaiBiOrderDetailsActivity;
import com.landatix.hongbaotaoke.ui.WishDaiBiGoodsShipActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HcMallTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /** From the pond's HC goods to the goods detail, showing its price in HC. */
    static Activity detail(Activity main, String title) {
        // Every goods in these tests costs 2 HC, so the detail screen is ready once 2HC马上抢 shows.
        Wish.tap(main, title);
        Activity detail = Screens.next();
        assertTrue(detail instanceof WishDaiBiGoodsDetailActivity);
        Wish.await(detail, "2HC马上抢");
        return detail;
    }

    @Test
    public void aShareBoughtWithHcGivesALuckyCode() throws Exception {
        JSONObject u = Wish.user("5"), g = Wish.hcGoods("蓝牙耳机", "2", 10);
        Activity main = Wish.pond("蓝牙耳机"), detail = detail(main, "蓝牙耳机");
        // Before any purchase, the goods has 10 shares left and 0% sold.
        assertTrue(Screens.describe(detail), Wish.shows(detail, "剩余10名额", "0%"));
        Screens.tap(detail, "2HC马上抢");
        Screens.waitUntil(() -> "购买成功，您的幸运码：10000001".equals(ShadowToast.getTextOfLatestToast()));
        // 5 − 2 leaves 3.00 HC, and one share is bought.
        assertEquals("3.00", u.getString("credit7"));
        assertEquals(1, g.getInt("buyed"));
        // The pond shows the one share held and the new 3.00 HC balance.
        Wish.await(main, "1个", "3.00枚");
        Wish.tap(main, "项目");
        Activity orders = Screens.next();
        assertTrue(orders instanceof WishDaiBiOrderActivity);
        // One of ten shares sold is 10%; the order holds one lucky code and is still open.
        Wish.await(orders, "蓝牙耳机", "获得幸运码数:1", "竞猜中", "10%");
        Wish.tap(orders, "蓝牙耳机");
        Activity codes = Screens.next();
        assertTrue(codes instanceof WishDaiBiOrderDetailsActivity);
        Wish.await(codes, "10000001", "暂未开奖");
    }

    @Test
    public void theLastShareDrawsAndTheWinnerPaysOneYuanToHaveItShippedToTheChosenAddress() throws Exception {
        // The user has exactly 2 HC, the price, and 5.00 of credit10 for the shipping payment.
        Wish.user("2").put("credit10", "5.00");
        Screens.backend().store.insert("addresses", new JSONObject().put("user_id", 2).put("name", "李四").put("phone", "13800138000")
                .put("region", "上海市").put("address", "浦东新区1号").put("is_default", 1));
        JSONObject other = Screens.backend().store.insert("addresses", new JSONObject().put("user_id", 2).put("name", "周九")
                .put("phone", "13900139000").put("region", "北京市").put("address", "海淀区9号").put("is_default", 2));
        // With a single share, this purchase is the last one and triggers the draw, so the only
        // code, 10000001, must win.
        JSONObject g = Wish.hcGoods("蓝牙耳机", "2", 1);
        Activity main = Wish.pond("蓝牙耳机"), detail = detail(main, "蓝牙耳机");
        Screens.tap(detail, "2HC马上抢");
        Screens.waitUntil(() -> ShadowToast.showedToast("购买成功，您的幸运码：10000001"));
        assertEquals("10000001", g.getString("winnumber"));
        Wish.await(main, "1个");
        Wish.tap(main, "项目");
        Activity orders = Screens.next();
        Wish.await(orders, "竞猜结束", "10000001", "确认订单");
        Wish.tap(orders, "确认订单");
        Activity ship = Screens.next();
        assertTrue(ship instanceof WishDaiBiGoodsShipActivity);
        Wish.await(ship, "确认订单", "蓝牙耳机", "¥ 99.00");
        Screens.tap(ship, "立即支付");
        // Paying before an address is chosen is refused, even though a default address exists.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        Screens.tap(ship, "请选择收货地址");
        Activity pick = Screens.next();
        assertTrue(pick instanceof DaiBiOrderShipAddressActivity);
        Wish.await(pick, "李四", "周九");
        // The non-default address is picked, so the stored address_id shows that the choice was
        // used rather than the default.
        Screens.tap(pick, "周九");
        Screens.tap(pick, "完成");
        // Robolectric does not route the picker's result back by itself, so the test delivers it
        // to the shipping screen.
        shadowOf(ship).receiveResult(new Intent(ship, DaiBiOrderShipAddressActivity.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Screens.tap(ship, "立即支付");
        // The payment sheet is recognised by its OverPay_LinearLayout.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.OverPay_LinearLayout) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.tap(sheet.getWindow().getDecorView(), "余额支付");
        Screens.tap(sheet.getWindow().getDecorView(), "确认支付");
        Screens.waitUntil(ship::isFinishing);
        // Paying from the balance takes 1.00, so credit10 goes from 5.00 to 4.00.
        assertEquals("4.00", Wish.store().user("seed-token-2").getString("credit10"));
        // The shipping screen's result is passed back to the orders list, which then offers 查看订单.
        shadowOf(orders).receiveResult(new Intent(orders, WishDaiBiGoodsShipActivity.class), shadowOf(ship).getResultCode(), null);
        Wish.await(orders, "查看订单");
        assertEquals(1, g.getInt("is_confirm"));
        // The goods is marked confirmed and carries the picked address's id.
        assertEquals(other.getInt("id"), g.getInt("address_id"));
    }

    @Test
    public void shortHcIsRefused() throws Exception {
        JSONObject u = Wish.user("1"), g = Wish.hcGoods("蓝牙耳机", "2", 10);
        Activity detail = detail(Wish.pond("蓝牙耳机"), "蓝牙耳机");
        Screens.tap(detail, "2HC马上抢");
        // 1 HC is below the 2 HC price.
        Screens.waitUntil(() -> "HC不足，无法购买".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1.00", u.getString("credit7"));
        assertEquals(0, g.getInt("buyed"));
        // No lucky code is issued, so hc_codes stays empty.
        assertTrue(Wish.store().rows("hc_codes").isEmpty());
    }
}
