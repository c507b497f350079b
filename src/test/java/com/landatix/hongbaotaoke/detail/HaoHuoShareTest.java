/*
 * Inserts a haohuo row whose items field is a JSON array, stored as a string, of two goods
 * entries. Opens CHY_QunZiActivity and switches to the tab by its label, then waits for the row's
 * text and share count. Taps 分享, waits for the share dialog and taps 保存图片. Then polls the temp
 * directory for the new images. The signed-in user gets a relation_id and write-storage permission
 * before the feed opens.
 */
package com.landatix.hongbaotaoke.detail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.fragment.FragmentChildCircle;
import com.landatix.hongbaotaoke.ui.CHY_QunZiActivity;
import com.landatix.hongbaotaoke.view.HaoHuoShareDialogShow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 好货专场 tab of the materials feed: lists the backend's collections and makes one poster per goods item. */
@RunWith(RobolectricTestRunner.class)
public class HaoHuoShareTest {
    @Rule
    public final ExternalResource signedIn = GoodsDetailTest.signedIn();

    /**
     * The tab is the FragmentChildCircle whose BUNDLE_TYPE argument is 2. The method returns that
     * fragment's root view, or null while no such fragment exists. CollectionTest.row then gives
     * null too, so the waits can start polling before the tab loads.
     */
    static View haoHuoTab(Activity feed) {
        for (Fragment f : ((FragmentActivity) feed).getSupportFragmentManager().getFragments())
            if (f instanceof FragmentChildCircle && f.getArguments().getInt(FragmentChildCircle.BUNDLE_TYPE) == 2) return f.getView();
        return null;
    }

    @Test
    public void haoHuoTabListsTheBackendItemsAndSavesOnePosterPerGoods() throws Exception {
        Screens.backend().store.user("seed-token-2").put("relation_id", "2001");
        // The item_id is 888000 followed by the current goods count; for example, one goods row
        // gives 8880001.
        JSONObject other = GoodsDetailTest.goods("888000" + Screens.backend().store.rows("goods").size());
        JSONArray items = new JSONArray();
        // Each entry copies itemid, pic_url and final_price from a goods row and adds type 1.
        for (JSONObject g : new JSONObject[]{GoodsDetailTest.goods, other})
            items.put(new JSONObject().put("itemid", g.getString("item_id")).put("pic_url", g.getString("pic_url"))
                    .put("final_price", g.getString("final_price")).put("type", "1"));
        Screens.backend().store.insert("haohuo", new JSONObject().put("title", "保温好物").put("text", "冬季保温杯专场")
                .put("shares", 7).put("start_time", "2099-01-01 09:00:00").put("app_hot_image", "").put("commission_rate", "10")
                .put("items", items.toString()));
        // Granted up front, so saving to external storage needs no permission prompt during the
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity feed = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CHY_QunZiActivity.class));
        Screens.tap(feed, "好货专场");
        Screens.waitUntil(() -> CollectionTest.row(haoHuoTab(feed), "冬季保温杯专场") != null);
        // The row's shares value of 7 must render as 已分享7次.
        assertTrue(CollectionTest.row(haoHuoTab(feed), "已分享7次") != null);

        Screens.tap(haoHuoTab(feed), "分享");
        // Requires the newest dialog to be a showing HaoHuoShareDialogShow, not just any earlier
        // dialog.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HaoHuoShareDialogShow && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Files older than a second before the tap are left out by modification time. The wait
        // passes only when exactly two non-empty .jpg files qualify, one per item.
        long before = System.currentTimeMillis();
        Screens.tap(sheet.getWindow().getDecorView(), "保存图片");
        File dir = new File(UrlBean.INSTANCE.getTEMP_DIR());
        Screens.waitUntil(() -> {
            File[] saved = dir.listFiles(f -> f.getName().endsWith(".jpg") && f.lastModified() >= before - 1000 && f.length() > 0);
            return saved != null && saved.length == 2;
        });
    }
}
