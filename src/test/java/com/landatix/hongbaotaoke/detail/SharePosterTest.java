/*
 * Checks the share poster opened by 分享 on the goods detail screen. It must be an ActivityShare
 * showing the goods title. Its QR image must decode to the backend's goods link. 保存图片 must then
 * write exactly one new non-empty .jpg to the temp directory. qrText reads the QR ImageView's
 * bitmap pixels and decodes them with ZXing.
 */
package com.landatix.hongbaotaoke.detail;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.Screens;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.ui.ActivityShare;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharePosterTest {
    @Rule
    public final ExternalResource signedIn = GoodsDetailTest.signedIn();

    /**
     * Returns null when the drawable does not decode as a QR code, so a caller can keep polling
     * until the image is redrawn.
     */
    private static String qrText(ImageView view) {
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        try {
            // PURE_BARCODE tells the ZXing reader the image holds only the code, with no
            // surrounding content to search.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void posterQrCodeDecodesToTheGoodsLinkAndSavingWritesAFile() throws Exception {
        Screens.backend().store.user("seed-token-2").put("relation_id", "2001");
        Activity detail = GoodsDetailTest.openDetail();
        Screens.tap(detail, "分享");
        Activity share = Screens.next();
        assertTrue(share instanceof ActivityShare);
        assertTrue(Screens.texts(share).contains("测试保温杯大容量"));

        // The decoded text must equal this whole link, including code=ABC123, so parameters in
        // another order or a different code fail the wait.
        String link = Screens.backend().store.host + "/web/goods?item_id=" + GoodsDetailTest.goods.getString("item_id") + "&type=1&code=ABC123";
        Screens.waitUntil(() -> link.equals(qrText(share.findViewById(R.id.iv_qcode)))); // the share answer redraws the code

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long before = System.currentTimeMillis();
        Screens.tap(share, "保存图片");
        // The folder is listed right after the tap with no wait, so saving must be done by the
        // time the tap returns. Only .jpg files modified since a second before the tap count.
        File[] saved = new File(UrlBean.INSTANCE.getTEMP_DIR()).listFiles(f -> f.getName().endsWith(".jpg") && f.lastModified() >= before - 1000);
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0); // MediaStore's insert does not run in Robolectric
    }
}
