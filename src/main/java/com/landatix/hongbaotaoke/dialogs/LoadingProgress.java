/*
 * Static loading dialog shared app-wide. Constructing a LoadingProgress closes any open dialog and
 * records a context; showDialog then lazily builds one XProgressDialog, and dismissDialog closes
 * and forgets it. Construct first, since showDialog reads the stored context.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.Activity;
import android.content.Context;

import com.landatix.hongbaotaoke.utils.AppManager;

/** One shared loading dialog; the latest constructed LoadingProgress gives its context. */
public class LoadingProgress {
    private static Context sContext;
    private static XProgressDialog sDialog;

    public LoadingProgress(Context context) {
        // Closes the previous dialog so that the next one is built on this context.
        dismissDialog();
        sContext = context;
    }

    public static void showDialog(String message) {
        if (sDialog == null) {
            Context context = sContext;
            // A dialog needs an Activity window, so a non-Activity context falls back to the
            // current activity when there is one.
            if (!(context instanceof Activity) && AppManager.getAppManager().currentActivity() != null) {
                context = AppManager.getAppManager().currentActivity();
            }
            sDialog = new XProgressDialog(context);
            sDialog.setCancelable(false);
        }
        // Repeated calls reuse the same dialog and only replace its message.
        sDialog.setMessage(message);
        if (!sDialog.isShowing()) sDialog.show();
    }

    public static void dismissDialog() {
        if (sDialog != null && sDialog.isShowing()) sDialog.dismiss();
        // Cleared even when not showing, so the next showDialog builds a fresh dialog.
        sDialog = null;
    }
}
