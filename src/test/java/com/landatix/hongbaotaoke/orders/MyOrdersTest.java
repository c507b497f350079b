package com.landatix.hongbaotaoke.orders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.backend.Store;
import com.landatix.hongbaotaoke.ui.MyOrderDetailsActivity;
import com.landatix.hongbaotaoke.ui.RetrieveOrderActivity;
import com.landatix.hongbaotaoke.views.OrderView;
import com.landatix.hongbaotaoke.wallet.WithdrawTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Inserts one order row. Only user, number, title and status vary; the price fields are the
     * same on every row.
     */
    static JSONObject order(int userId, String no, String title, int status) throws Exception {
        return Screens.backend().store.insert("orders", new JSONObject().put("user_id", userId).put("trade_parent_id", no)
                .put("title", title).put("status", status).put("type", 1).put("pic_url", "").put("price", "30.00")
                .put("final_price", "25.00").put("commission_amount", "3.50").put("complete_at", "2026-12-01"));
    }

    /** The seeded user's 全部订单 screen, opened as the Mine tab's 全部订单 row opens it. */
    static Activity orders() {
        Screens.signIn("seed-token-2");
        // Index 0 plus sendType 1 is how the Mine tab opens the 全部订单 list.
        return Screens.open(OrderView.Companion.newIntent(RuntimeEnvironment.getApplication(), 0).putExtra("sendType", 1));
    }

    @Test
    public void myOrdersListTheUsersOrdersByStatus() throws Exception {
        Store s = Screens.backend().store;
        // The table is emptied so that the four rows below are the only orders.
        Screens.backend().store.table("orders").clear();
        int me = s.user("seed-token-2").getInt("id");
        order(me, "9001", "已付款的杯子", 1);
        JSONObject settled = order(me, "9002", "已结算的毛巾", 2);
        order(me, "9003", "失效的袜子", 3);
        // This order belongs to another user and must never be listed.
        order(me + 100, "9004", "别人的订单", 1);
        Activity orders = orders();
        // Two of the seeded user's three orders are visible at once. 已付款的杯子 only appears after
        // scrolling to position 2, the third row.
        Screens.waitUntil(() -> Screens.texts(orders).containsAll(Arrays.asList("失效的袜子", "已结算的毛巾", "订单号:9002")));
        ((RecyclerView) orders.findViewById(R.id.recyclerView)).scrollToPosition(2);
        Screens.waitUntil(() -> Screens.texts(orders).contains("已付款的杯子"));
        assertFalse(Screens.texts(orders).contains("别人的订单"));
        // The 已结算 tab must keep only the status 2 order.
        Screens.tap(orders, "已结算");
        Screens.waitUntil(() -> !Screens.texts(orders).contains("已付款的杯子"));
        assertTrue(Screens.texts(orders).contains("已结算的毛巾"));
        assertFalse(Screens.texts(orders).contains("失效的袜子"));
        Screens.tap(orders, "已结算的毛巾");
        Activity detail = Screens.next();
        assertTrue(detail instanceof MyOrderDetailsActivity);
        // The id extra is compared through String.valueOf, so any Serializable whose text is the
        // row id passes.
        assertEquals(settled.getInt("id"), Integer.parseInt(String.valueOf(detail.getIntent().getSerializableExtra("id"))));
        Screens.waitUntil(() -> Screens.texts(detail).contains("9002"));
    }

    @Test
    public void aRetrievedOrderNumberIsCheckedAndAttachedToTheUser() throws Exception {
        Screens.backend().store.table("orders").clear();
        // user_id 0 makes this an order that belongs to no user, which is what can be retrieved.
        JSONObject lost = order(0, "7777", "找回的茶壶", 1);
        Activity orders = orders();
        Screens.tapImage(orders, R.drawable.order_retrieve);
        Activity retrieve = Screens.next();
        assertTrue(retrieve instanceof RetrieveOrderActivity);
        ((EditText) retrieve.findViewById(R.id.OrderNum_et)).setText("12345");
        Screens.tap(retrieve, "找回订单");
        Screens.waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) retrieve.findViewById(R.id.OrderNum_et)).setText("7777");
        Screens.tap(retrieve, "找回订单");
        Screens.waitUntil(() -> "操作成功!".equals(ShadowToast.getTextOfLatestToast()));
        // lost is read after the call, so this relies on insert returning the stored row that the
        // backend updates.
        assertEquals(Screens.backend().store.user("seed-token-2").getInt("id"), lost.getInt("user_id"));
        ((EditText) retrieve.findViewById(R.id.OrderNum_et)).setText("7777");
        Screens.tap(retrieve, "找回订单");
        Screens.waitUntil(() -> "该订单已在您的订单中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
