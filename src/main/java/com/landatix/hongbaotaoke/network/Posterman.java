/*
 * Each call starts a new thread that copies an HTTP response into a file at path. Percentage
 * steps, success and failure reach the listener through a Handler on the main looper. Any non-200
 * status or exception ends in onFailed with the exception's text.
 */
package com.landatix.hongbaotaoke.network;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a file to a path on a background thread; the listener hears on the main thread. */
public class Posterman {
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread, not on the
     * download thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void BeginDownload(String url, String path, PostermanDownloadListener listener) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + conn.getResponseCode());
                long total = conn.getContentLength(), done = 0;
                int last = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // The percentage is computed in long before the int cast, so large files
                        // don't overflow; e.g. 4,096 of 8,192 bytes gives 50. An unknown length
                        // (-1) keeps it at 0.
                        int p = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only when the whole percent changes avoids one main-thread post
                        // per 8 KB chunk.
                        if (p != last) {
                            last = p;
                            main.post(() -> listener.onProgress(p));
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                main.post(listener::onSucceed);
            } catch (Exception e) {
                main.post(() -> listener.onFailed(e.toString()));
            }
        }).start();
    }
}
