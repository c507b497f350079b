package com.landatix.hongbaotaoke.hongbao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;

/** The payment sheet and what the pay platforms answer. */
final class Pay {
    /** The payment sheet once it shows the price and the balance. */
    static Dialog sheet(String price) {
        // Waits for a non-empty balance text, not just a showing dialog, so the price below is
        // read from a filled-in sheet.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.YuE_tv) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.YuE_tv)).length() > 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // The price is followed by 元 on the sheet, so "30.00" must appear as "30.00元".
        assertTrue(((TextView) d.findViewById(R.id.PayMoney_tv)).getText().toString().contains(price + "元"));
        return d;
    }

    /** Taps the sheet's options and buttons showing these labels, in turn. */
    static void tap(Dialog sheet, String... labels) {
        for (String label : labels) Screens.tap(sheet.getWindow().getDecorView(), label);
    }

    /** The user's latest order on the backend, once there is one of the channel. */
    static JSONObject order(String channel) {
        // One-element array: the lambda can only capture effectively final locals, so it hands the
        // found row out through this slot.
        JSONObject[] o = new JSONObject[1];
        // Assigning inside the condition keeps the row that ended the wait, so it is returned
        // without a second lookup.
        Screens.waitUntil(() -> (o[0] = Hongbao.store().find("pay_orders", "channel", channel)) != null);
        return o[0];
    }

    /** WeChat hands the pay result to the app's WXPayEntryActivity, as after the user paid (0) or not. */
    static void wechatAnswers(int errCode, String prepayId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        MMessageActV2.Args args = new MMessageActV2.Args();
        Context app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, args));
        // The entry screen takes the response and finishes itself; a screen still open would mean
        // it never handled it.
        Activity entry = Screens.next();
        assertTrue(entry.isFinishing());
    }

    /** WeChat's server tells the backend the order is paid. */
    static void wechatNotifiesPaid(JSONObject order) throws Exception {
        order.put("status", 1);
    }

    /** A call to the backend as the seeded user: the answer's JSON. */
    static JSONObject call(String route) throws Exception {
        // The route must already carry a query string, since the token is joined with "&":
        // "grouplist?limit=50" becomes "/v3/grouplist?limit=50&token=seed-token-2".
        try (InputStream in = new URL(System.getProperty("hongbaotaoke.host") + "/v3/" + route + "&token=seed-token-2").openStream()) {
            // "\\A" makes the whole body one token; an empty body makes next() throw
            // NoSuchElementException.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
