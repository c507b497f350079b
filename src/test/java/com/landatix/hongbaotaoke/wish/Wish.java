package com.landatix.hongbaotaoke.wish;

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

import java.math.BigDecimal;

/** Shared steps of the wish tests: data, the wish pond tab, tapping rows. */
final class Wish {
    static Store store() {
        return Screens.backend().store;
    }

    /** The seeded user, signed in, holding this much HC. */
    static JSONObject user(String hc) throws Exception {
        // seed-token-2 is the token of the seeded user that every wish test signs in as.
        JSONObject u = store().user("seed-token-2");
        // A null hc adds nothing. "8" is credited to credit7 and shows on the pond as 8.00枚.
        if (hc != null) store().credit(u, "credit7", new BigDecimal(hc), "HC奖励");
        Screens.signIn("seed-token-2");
        return u;
    }

    /**
     * copies 10 with buyed 0 shows as 剩余10名额.
     */
    static JSONObject hcGoods(String title, String copyPrice, int copies) throws Exception {
        return store().insert("hc_goods", new JSONObject().put("title", title).put("pic_url", "").put("price", "199.00")
                .put("final_price", "99.00").put("copy_price", copyPrice).put("copies", copies).put("buyed", 0)
                .put("status", 1).put("draw_status", 1).put("is_confirm", 2));
    }

    /** MainActivity on the wish pond tab, once it shows the text. */
    static Activity pond(String shown) {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main, "许愿池");
        await(main, shown);
        return main;
    }

    /**
     * Depth-first and in child order, it returns the first visible TextView whose text contains
     * this one. An INVISIBLE or GONE parent hides its whole subtree.
     */
    static TextView text(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps what shows a text holding this one (labels here may carry spaces around them). */
    static void tap(Activity a, String text) {
        // Waits first because the view may not be drawn yet. Then it passes the view's full text,
        // spaces included, so Screens.tap gets the exact label.
        Screens.waitUntil(() -> text(a.getWindow().getDecorView(), text) != null);
        Screens.tap(a, text(a.getWindow().getDecorView(), text).getText().toString());
    }

    /** Waits until the screen shows all the texts (each within some text view). */
    static void await(Activity a, String... texts) {
        try {
            Screens.waitUntil(() -> shows(a, texts));
        } catch (AssertionError e) {
            // The message names the awaited texts and the screen. The original AssertionError is
            // not kept as the cause.
            throw new AssertionError("waiting for " + String.join(", ", texts) + " on " + Screens.describe(a));
        }
    }

    static boolean shows(Activity a, String... texts) {
        // Every text must be found. An empty list gives true.
        for (String t : texts) if (text(a.getWindow().getDecorView(), t) == null) return false;
        return true;
    }
}
