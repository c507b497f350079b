/*
 * Measures and clears the app's cached data, reporting the outcome through a waiting dialog and a
 * listener. getTotalCacheSize sets dbFile and cacheFile, which clearAllCache later deletes, so it
 * must be called first. It sums several app directories and Glide's disk-cache folder and formats
 * the total. clearAllCache stores the listener, shows the dialog, clears Glide and deletes the
 * directories. One second after the dialog is shown, a handler dismisses it and passes the stored
 * result to the listener.
 */
package com.landatix.hongbaotaoke.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landatix.hongbaotaoke.R;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {
    private static File dbFile ;
    private static File cacheFile;
    private static Dialog modifyDialog;
    public interface ShowClearResultListener {
        void Clear(boolean isSuccess);
    }
    static ShowClearResultListener mListener;
    public static String getTotalCacheSize(Context context) throws Exception {
        dbFile = new File(context.getFilesDir().getPath()+ CACHE_DATA_DB);
        cacheFile = new File(context.getFilesDir().getPath()+CACHE_DATA_CACHE);
        // image_manager_disk_cache under the cache directory is Glide's default disk-cache folder.
        long cacheSize = getFolderSize(dbFile)+getFolderSize(cacheFile)+getFolderSize(context.getFilesDir())+getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache"));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }
    private static final String CACHE_DATA_DB = "/data/com.landatix.easytbk/databases";
    private static final String CACHE_DATA_CACHE = "/data/com.landatix.easytbk/cache";
    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context,ShowClearResultListener listener) {
        mListener = listener;
        showWaitingDialog(context);
        // Glide's memory cache is cleared on the calling thread. The disk cache is cleared on a
        // new background thread, because Glide requires disk clearing off the main thread; that
        // thread is not awaited.
        Glide.get(context).clearMemory();
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
        // These deletions run synchronously. Each assignment replaces the previous one, so the
        // listener receives only the result of the last deletion performed.
        isClearSuccess = deleteDir(dbFile);
        isClearSuccess = deleteDir(cacheFile);
        isClearSuccess = deleteDir(context.getFilesDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            isClearSuccess = deleteDir(context.getExternalCacheDir());
        }
    }
    static Handler mHandler = new Handler();
    static boolean isClearSuccess = true;
    /**
     * Posted by sleepToWaitClear. It dismisses the dialog, clears the reference so the next call
     * builds a fresh dialog, and reports isClearSuccess to the listener.
     */
    private static Runnable mRunnableDialogDismiss = new Runnable() {
        @Override
        public void run() {
            if (modifyDialog != null) {
                modifyDialog.dismiss();
                modifyDialog = null;
                mListener.Clear(isClearSuccess);
            }
        }
    };
    /**
     * Deletes depth-first, removing children before their parent. The first child that fails stops
     * the walk and returns false, leaving the remaining files in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    /**
     * Sums file lengths recursively. A null file raises an exception that is printed, so it counts
     * as 0. Any other exception returns the size counted so far.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (EmptyUtils.isNotEmpty(fileList)) {
                for (int i = 0; i < fileList.length; i++) {
                    Log.d("test11", "file" + i + " = " + fileList[i].toString());
                    // 如果下面还有文件
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    /**
     *
     * @param size
     *            字节
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0.0M";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
    /**
     * 显示等待对话框
     */
    public static void showWaitingDialog(Context mContext) {
        popupConfirmDialog(mContext, "清除中...");
    }
    /**
     * 弹出提示信息窗口
     */
    private static void popupConfirmDialog(Context mContext, String message) {
        // The dialog is built once and reused while modifyDialog is non-null, so the message is
        // set only when it is created.
        if (modifyDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View
                    dialogView = inflater.inflate(
                    R.layout.dialog_waiting_for_opr, null);
            TextView dialogContentTextView = (TextView) dialogView
                    .findViewById(R.id.dialog_content_text);
            dialogContentTextView.setText(message);
            modifyDialog = new Dialog(mContext,R.style.clearCacheDialogTheme);
            modifyDialog.setCanceledOnTouchOutside(false);
            modifyDialog.setContentView(dialogView);
            }
        modifyDialog.show();
        // Dismissal follows a fixed one-second delay after showing, not the end of the deletions.
        sleepToWaitClear();
    }
    private static void sleepToWaitClear() {
        mHandler.postDelayed(mRunnableDialogDismiss, 1000);
    }
}
