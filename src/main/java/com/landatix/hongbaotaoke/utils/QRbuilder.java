/*
 * Turns text into a black-and-white QR bitmap with ZXing and can put it straight into an
 * ImageView. createQrCode encodes the text to a bit matrix and copies it pixel by pixel into a
 * bitmap. The createQRcodeImage overloads size it from the view, or 300 px when the view has no
 * size yet.
 */
package com.landatix.hongbaotaoke.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** QR codes made with ZXing. */
public class QRbuilder {
    private static final int DEFAULT_SIZE = 300;

    public static Bitmap createQrCode(String content, int width, int height) {
        // Null or empty text gives null, so the view's image is cleared instead of an exception
        // being thrown.
        if (content == null || content.isEmpty()) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth(), h = matrix.getHeight();
            // Row-major buffer: pixel (x, y) sits at y * w + x, the layout setPixels reads with
            // stride w.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void createQRcodeImage(String content, ImageView view) {
        // Before layout getWidth() is 0, so a view that has not been measured gets a 300 by 300
        // code.
        int w = view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
        int h = view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
        view.setImageBitmap(createQrCode(content, w, h));
    }

    public static void createQRcodeImage(ImageView view, String content) {
        createQRcodeImage(content, view);
    }
}
