package com.landatix.hongbaotaoke.vip;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Scanner;

/** Shared steps of the Zhanggui/VIP tests: goods, the tab, dialogs, and the pay provider's side. */
final class Vip {
    /** The time h hours from now, as counttime. */
    static String hour(double h) {
        // Negative hours give a past time, so goods already on sale use e.g. hour(-1). A
        // fractional hour like 1.5 adds 5,400,000 ms. The format is local time with no zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + (long) (h * 3600_000));
    }

    /**
     * Fields are alternating key, value pairs applied over the defaults, e.g. "is_replace", 2. An
     * odd count throws before the insert. Returns the row that insert gives back.
     */
    static JSONObject goods(String title, int form, String counttime, Object... fields) throws Exception {
        JSONObject g = new JSONObject().put("title", title).put("form", form).put("counttime", counttime).put("number", 10)
                .put("buyed", 0).put("price", "199.00").put("final_price", "99.00").put("pic_url", "http://127.0.0.1/files/v.png")
                .put("is_replace", 1).put("status", 1).put("thumb", new JSONArray());
        // put replaces an existing key, so a pair overrides its default rather than adding to it.
        for (int k = 0; k < fields.length; k += 2) g.put((String) fields[k], fields[k + 1]);
        return Screens.backend().store.insert("vip_goods", g);
    }

    static JSONObject me() {
        return Screens.backend().store.user("seed-token-2");
    }

    /** The signed-in seeded user on the Zhanggui tab, once it shows the text. */
    static Activity zhanggui(String shown) {
        Screens.backend();
        Screens.signIn("seed-token-2");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main, "掌柜");
        Screens.waitUntil(() -> Screens.texts(main).contains(shown));
        return main;
    }

    static DialogFragment dialog(Activity a, String tag) {
        // Waits until the fragment is added under that tag. The cast fails if the tag names a
        // fragment that is not a DialogFragment.
        Screens.waitUntil(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    static String text(DialogFragment d, int id) {
        return ((TextView) d.getView().findViewById(id)).getText().toString();
    }

    /** A route called as the signed-in user, e.g. "vip_snapup?goods_id=1". */
    static JSONObject call(String route) throws Exception {
        // Routes that already carry a query get the token after "&", others after "?".
        String url = Screens.backend().store.host + "/v3/" + route + (route.contains("?") ? "&" : "?") + "token=seed-token-2";
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter reads the whole body as one token. An empty body throws
            // NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The last payment the user started (the pay_orders table). */
    static JSONObject lastPayment() {
        JSONObject last = null;
        // Keeps the last row in iteration order. Returns null when no payment was started.
        for (JSONObject p : Screens.backend().store.rows("pay_orders")) last = p;
        return last;
    }

    /** What a paid WeChat payment brings: WeChat's server notice to the backend, then WXPayEntryActivity's event. */
    static void payWithWechat(JSONObject payment) throws Exception {
        // The row is marked paid before the event is posted, so the screen finds status 1 when it
        // reacts.
        payment.put("status", 1);
        EventBusBean e = new EventBusBean();
        e.setView_name("WechatPay");
        e.setFlag(0);
        EventBus.getDefault().post(e);
    }
}
