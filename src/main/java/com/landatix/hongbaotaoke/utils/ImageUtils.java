/*
 * Renders a view into a bitmap and writes a bitmap to a file.
 */
package com.landatix.hongbaotaoke.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    public static Bitmap view2Bitmap(View view) {
        // Each side is at least 1 because createBitmap rejects zero, so a view that has not been
        // measured yields a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null) return false;
        File dir = file.getParentFile();
        // Missing parent directories are created first.
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            // Quality 100. The method returns whatever compress reports, and try-with-resources
            // closes the stream.
            return bitmap.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
