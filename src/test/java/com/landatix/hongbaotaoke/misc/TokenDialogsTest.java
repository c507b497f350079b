/*
 * Exercises the token dialogs of MainActivity without any network: JSON responses are fed straight
 * into a TTokenResponseListener built by reflection, and the dialog Robolectric recorded last is
 * taken and tapped. A code of 1001 with goods data brings up TTokenDialog, a code of 4001 with a
 * message brings up TTokenSwapErrorDialog, and JqbDialog is built and filled by hand. Outcomes are
 * read from the clipboard, the intents the app starts, or a list of listener calls.
 */
package com.landatix.hongbaotaoke.misc;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.MainActivity;
import com.landatix.hongbaotaoke.view.JqbDialog;
import com.landatix.hongbaotaoke.view.TTokenDialog;
import com.landatix.hongbaotaoke.view.TTokenSwapErrorDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Taobao-token dialogs of MainActivity (their callers, MainActivity.jqbDialog and TTokenResponseListener, are never called). */
@RunWith(RobolectricTestRunner.class)
public class TokenDialogsTest {
    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Every test needs a signed-in MainActivity, since the listener is bound to it and the dialogs
     * use it as their context.
     */
    private static MainActivity main() {
        Screens.backend();
        Screens.signIn("seed-token-2");
        return (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @SuppressWarnings("unchecked")
    private static IReceivedListener<String> tokenListener(MainActivity main) throws Exception {
        // The class is looked up by name and its MainActivity constructor made accessible, so the
        // test does not need it to be visible from this package.
        Constructor<?> c = Class.forName("com.landatix.hongbaotaoke.ui.TTokenResponseListener").getDeclaredConstructor(MainActivity.class);
        c.setAccessible(true);
        return (IReceivedListener<String>) c.newInstance(main);
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Only the latest dialog is looked at, so this must be called right after the response
        // that shows it; it also fails if that dialog is no longer showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(d) && d.isShowing());
        return type.cast(d);
    }

    private static List<String> texts(Dialog d) {
        List<String> out = new ArrayList<>();
        // getTouchables yields clickable views, so this gathers button labels such as 知道了 rather
        // than every text in the dialog.
        for (View v : d.getWindow().getDecorView().getTouchables()) if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        return out;
    }

    @Test
    public void recognisedTokenShowsTheItemAndSwapsOrOpensIt() throws Exception {
        MainActivity main = main();
        // The seeded goods row for item 5860001111 is copied and extended into the response data:
        // images is built from its pic_url, and share carries the kouling token that the swap
        // copies.
        JSONObject g = Screens.backend().store.find("goods", "item_id", "5860001111");
        JSONObject data = new JSONObject(g.toString()).put("images", new JSONArray().put(g.getString("pic_url")))
                .put("share", new JSONObject().put("kouling", "￥AbCd123￥").put("url", "u").put("content", "c").put("comment", "m"));
        tokenListener(main).onSucceed(new JSONObject().put("code", 1001).put("data", data).toString());
        TTokenDialog dialog = shown(TTokenDialog.class);
        assertEquals(g.getString("title"), ((TextView) dialog.findViewById(R.id.textView84)).getText().toString());
        // 20.00元劵 and ￥69.00 are formatted from the seeded goods' own coupon and price fields,
        // none of which the test sets.
        assertEquals("20.00元劵", ((TextView) dialog.findViewById(R.id.textView85)).getText().toString());
        assertEquals("￥69.00", ((TextView) dialog.findViewById(R.id.textView145)).getText().toString());

        // 转换口令 must copy the share kouling to the clipboard and close the dialog.
        Screens.tap(dialog.getWindow().getDecorView(), "转换口令");
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥AbCd123￥", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());

        // A second response is sent because the swap dismissed the first dialog.
        tokenListener(main).onSucceed(new JSONObject().put("code", 1001).put("data", data).toString());
        Screens.tap(shown(TTokenDialog.class).getWindow().getDecorView(), "查看商品");
        // Intents started earlier, including ones without a component, are passed over until one
        // targets GoodsDetailActivity.
        Intent detail = Screens.nextIntent();
        while (detail.getComponent() == null || !detail.getComponent().getClassName().equals(GoodsDetailActivity.class.getName()))
            detail = Screens.nextIntent();
    }

    @Test
    public void unrecognisedTokenShowsTheSwapError() throws Exception {
        MainActivity main = main();
        // Code 4001 carries only a message, with no data, and leads to the swap-error dialog
        // instead of the goods dialog.
        tokenListener(main).onSucceed(new JSONObject().put("code", 4001).put("message", "商品不存在或已下架").toString());
        TTokenSwapErrorDialog error = shown(TTokenSwapErrorDialog.class);
        assertTrue(texts(error).contains("知道了"));
        Screens.tap(error.getWindow().getDecorView(), "知道了");
        assertFalse(error.isShowing());
    }

    @Test
    public void jqbDialogShowsTheItemAndCallsItsListener() {
        MainActivity main = main();
        List<String> calls = new ArrayList<>();
        JqbDialog dialog = new JqbDialog(main);
        dialog.setListener(new JqbDialog.IJqbDialogListener() {
            public void detail(String msg) {
                calls.add("detail " + msg);
            }

            public void buy(String msg) {
                calls.add("buy " + msg);
            }
        });
        // Going by the content checked below, 69.00 from before the colon, the title, 89.00 and 20
        // fill the three lines, with 20 shown as 20%; the empty argument adds nothing visible.
        dialog.setDetail("69.00:1", "碎花连衣裙", "89.00", "", "20");
        dialog.show();
        assertEquals("碎花连衣裙\n¥89.00 → ¥69.00\n20%", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        Screens.tap(dialog.getWindow().getDecorView(), "查看详情");
        Screens.tap(dialog.getWindow().getDecorView(), "立即购买");
        // Each button hands the title to its listener method, and the calls are recorded in tap
        // order.
        assertEquals(List.of("detail 碎花连衣裙", "buy 碎花连衣裙"), calls);
        // 取消 is what dismisses the dialog; the two action taps before it only call the listener.
        Screens.tap(dialog.getWindow().getDecorView(), "取消");
        assertFalse(dialog.isShowing());
    }
}
