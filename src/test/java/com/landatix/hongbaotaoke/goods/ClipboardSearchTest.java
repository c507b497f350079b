/*
 * A Robolectric test copies text to the clipboard outside the app, goes back to the search entry,
 * and checks three things: a dialog offers the copied text, its 搜索 runs a search limited to that
 * text, and the clipboard is emptied afterwards. MainActivity starts MyService; the test builds
 * that service by hand and destroys it in close().
 */
package com.landatix.hongbaotaoke.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.service.MyService;
import com.landatix.hongbaotaoke.views.SearchAfterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text copied outside the app is offered for search when a screen comes back, and searched on "搜索". */
@RunWith(RobolectricTestRunner.class)
public class ClipboardSearchTest {
    /**
     * Holds the service so close() can destroy it; it stays null if the test failed before
     * building it.
     */
    private ServiceController<MyService> service;

    @After
    public void close() {
        if (service != null) service.destroy();
        Screens.closeAll();
    }

    @Test
    public void copiedTextIsOfferedAndSearched() throws Exception {
        Goods.insert("无线耳机", 2);
        Goods.insert("保温杯", 1);
        Activity main = Goods.signedInMain();
        // Robolectric only records started services, so the test reads the intent MainActivity
        // sent and checks its target.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        // Building from that same intent and calling create() runs the service's onCreate, which
        // nothing else would do under Robolectric.
        service = Robolectric.buildService(MyService.class, started).create();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(null, "无线耳机"));
        Screens.tap(main, "首页");
        Screens.tap(main, "搜索商品");
        // Moves to the screen the search entry started; the offer dialog is looked up only after
        // that.
        Screens.next();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("无线耳机", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        Screens.tap(offer.getWindow().getDecorView(), "搜索");
        Activity result = Screens.next();
        assertTrue(result instanceof SearchAfterView);
        Screens.waitUntil(() -> Screens.text(result, "无线耳机 1") != null);
        // The other seeded goods must not show, which proves the search used the copied text.
        assertNull(Screens.text(result, "保温杯 1"));
        // Once the search runs, the app has overwritten the clipboard with an empty text.
        assertEquals("", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
