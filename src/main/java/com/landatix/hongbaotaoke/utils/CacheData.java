/*
 * Static helpers around the private "tkinfo" preferences, the clipboard, package lookup and
 * display trimming of decimal strings. getToken and isLogin both read the "token" key, so a user
 * counts as logged in exactly when a non-empty token is stored.
 */
package com.landatix.hongbaotaoke.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rallerel.valravel.toastplus.ToastPlus;

public class CacheData {

    public static String getToken(Context context){
        return getLoadCache(context).getString("token", "");
    }

    public static boolean isLogin(Context context){
        return !TextUtils.isEmpty(getLoadCache(context).getString("token", ""));
    }

    public static SharedPreferences getLoadCache(Context context) {
        // Every caller shares this one preferences file; MODE_PRIVATE restricts it to this app.
        SharedPreferences load = context.getSharedPreferences("tkinfo", Context.MODE_PRIVATE);
        return load;
    }

    public static void copyContent(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        ToastPlus.Companion.show(context,"文字复制成功", 17, false);
    }

    /**
     * Same as the two-argument form, except the success toast appears only when toast is true.
     */
    public static void copyContent(Context context, String content, boolean toast) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        if (toast) {
            ToastPlus.Companion.show(context,"文字复制成功", 17, false);
        }
    }

    /**
     * Check whether specified app has installed.
     */
    public static boolean checkHasInstalledApp(@NonNull Context context, String pkgName) {
        boolean isInstalled;
        PackageManager pkgManager = context.getPackageManager();
        // Any lookup failure, including a runtime error from the package manager, is reported as
        // not installed.
        try {
            pkgManager.getPackageInfo(pkgName, 256);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignore) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Trims trailing zeros only when the text contains a dot: "12.00" becomes "12" (last three
     * characters dropped) and "12.50" becomes "12.5". "12.3", "12", empty and null come back
     * unchanged.
     */
    public static String deleteZeor(String value){
        if (EmptyUtils.isNotEmpty(value) && value.contains(".")){
            if (value.substring(value.length()-1).equals("0") && value.substring(value.length()-2, value.length()-1).equals("0")){
                return value.substring(0, value.length()-3);
            } else if (value.substring(value.length()-1).equals("0")){
                return value.substring(0, value.length()-1);
            } else {
                return  value;
            }
        } else {
            return  value;
        }
    }
}
