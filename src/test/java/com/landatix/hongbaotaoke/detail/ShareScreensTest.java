/*
 * Robolectric tests of sharing one goods item, run with the sign-in rule taken from
 * GoodsDetailTest. Before each test, the seeded user gets a relation id and the app gets storage
 * permission. bean() builds the ShareBean that the two share screens receive, and clip() reads
 * back what a copy button put on the clipboard. The first test starts from the detail screen and
 * follows taps. The other two open a share screen directly with the bean.
 */
package com.landatix.hongbaotaoke.detail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.bean.ShareBean;
import com.landatix.hongbaotaoke.dialogs.ShareDialog;
import com.landatix.hongbaotaoke.ui.GoodsShareActivity;
import com.landatix.hongbaotaoke.ui.GoodsSharedActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a goods item: the poster's share sheet, and the two goods share screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    /**
     * Setup and teardown come from GoodsDetailTest.signedIn(), which this class shares with that
     * test class.
     */
    @Rule
    public final ExternalResource signedIn = GoodsDetailTest.signedIn();

    @Before
    public void authorized() throws Exception {
        // Puts a relation_id on the backend store's record for the user of seed-token-2 before
        // every test.
        Screens.backend().store.user("seed-token-2").put("relation_id", "2001");
        // The poster test checks a file written to storage, so the permission is granted up front
        // and the write is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Final price 39.00 is the 59.00 price less the 20 coupon. The token's inner part, ABC123, is
     * the code the QR link must carry, and the single image is the seeded goods' pic_url.
     */
    static ShareBean bean() throws Exception {
        ShareBean b = new ShareBean();
        b.setItemId(GoodsDetailTest.goods.getString("item_id"));
        b.setType("1");
        b.setTitle("测试保温杯大容量");
        b.setPrice("59.00");
        b.setFinalPrice("39.00");
        b.setCouponAmount("20");
        b.setCommission("3.90");
        b.setTToken("￥ABC123￥");
        b.setImages(Arrays.asList(GoodsDetailTest.goods.getString("pic_url")));
        return b;
    }

    /**
     * Gives "" when the clipboard is empty, so a test asserting on it fails with a readable
     * message rather than a NullPointerException. Otherwise it gives the text of the first clip
     * item.
     */
    static String clip() {
        ClipboardManager c = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return c.getPrimaryClip() == null ? "" : c.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void thePosterGoesToAWechatFriendThroughTheShareSheet() throws Exception {
        // The first 分享 is on the detail screen and opens the share screen. The second, on that
        // screen, opens the share sheet.
        Screens.tap(GoodsDetailTest.openDetail(), "分享");
        Activity share = Screens.next();
        Screens.tap(share, "分享");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        try {
            Screens.tap(sheet.getWindow().getDecorView(), "微信好友");
        } catch (NullPointerException e) { // MediaStore.insertImage, after the share, needs ImageDecoder, which Robolectric lacks
        }
        // The send intent is already recorded when the tap throws, so it can still be taken as the
        // next started intent.
        Intent send = Screens.nextIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first stream must point at a non-empty file, which shows the poster was written to
        // disk before sharing.
        assertTrue(new File(streams.get(0).getPath()).length() > 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("测试保温杯大容量"));
    }

    @Test
    public void theSharedScreenShowsThePosterWithTheGoodsQrCodeAndCopiesTheTokenText() throws Exception {
        Activity a = Screens.open(GoodsSharedActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), bean()));
        // The screen fills its content text asynchronously, so the test waits for the title before
        // reading any other view.
        Screens.waitUntil(() -> ((TextView) a.findViewById(R.id.et_goodsdetail_content)).getText().toString().startsWith("测试保温杯大容量"));
        assertTrue(Screens.texts(a).contains("预估佣金￥3.90"));
        // The bean carries only one picture, yet two rows are expected. The first row's image is
        // the one decoded as the poster below.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_goods_img)).getAdapter().getItemCount());
        Screens.tap(a, "复制淘口令");
        // The regex accepts any upper-case or digit token between the ￥ marks. clip() is also the
        // failure message, so a mismatch shows the actual text.
        assertTrue(clip(), clip().matches("复制这条信息￥[0-9A-Z]+￥，打开手机淘宝即可领券购买"));
        String poster = ((GoodsSharedActivity) a).images.getFirst().getImg();
        // The poster is fetched from its URL and its ARGB pixels are read into an array of width ×
        // height. ZXing binarizes that array and decodes the QR code's text.
        Bitmap qr = BitmapFactory.decodeStream(new URL(poster).openStream());
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // type=1 comes from the bean's setType("1"), and code is the token ￥ABC123￥ with its ￥
        // marks dropped.
        assertEquals(Screens.backend().store.host + "/web/goods?item_id=" + GoodsDetailTest.goods.getString("item_id")
                + "&type=1&code=ABC123", link);
    }

    @Test
    public void theLocalShareScreenShowsTheGoodsPictureAndCopiesTheGoodsText() throws Exception {
        // Started from the application context, so Screens.next() picks up the activity that start
        // launches.
        GoodsShareActivity.start(RuntimeEnvironment.getApplication(), bean());
        Activity a = Screens.next();
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_goods_img)).getAdapter().getItemCount()); // the goods picture
        Screens.tap(a, "复制文案");
        // The copied text puts the title first, then one tab-separated line each for price, final
        // price and coupon, taken from the bean's 59.00, 39.00 and 20.
        assertTrue(clip(), clip().startsWith("测试保温杯大容量\n【在售价】\t¥59.00\n【券后价】\t¥39.00\n【优惠券】\t¥20"));
        // This screen wraps the token in commas and 【手机淘宝】, unlike the shared screen's
        // 复制这条信息￥…￥，format.
        assertTrue(clip().contains("复制这条信息,￥ABC123￥,打开【手机淘宝】即可查看"));
    }
}
