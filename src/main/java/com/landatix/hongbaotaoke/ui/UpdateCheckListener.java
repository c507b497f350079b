/*
 * Compares the installed version code with the Android entry of an update response and, when the
 * server's code is higher, shows a DialogUpdate on the current activity. Confirming starts a
 * download of the given URL into update.apk in the app's files directory, and
 * UpdateDownloadListener then drives the progress and the install. The dialog is kept in
 * MainActivity.mDlgUpdate so both listeners can reach it.
 */
package com.landatix.hongbaotaoke.ui;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.bean.AndroidBean;
import com.landatix.hongbaotaoke.bean.UpdateBean;
import com.landatix.hongbaotaoke.dialogs.DialogUpdate;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.network.Posterman;
import com.landatix.hongbaotaoke.network.PostermanDownloadListener;
import com.landatix.hongbaotaoke.utils.AppManager;
import com.landatix.hongbaotaoke.utils.SysUtils;

import java.io.File;

import org.json.JSONObject;

class UpdateCheckListener implements IReceivedListener<String> {
    /**
     * Package-private so UpdateDownloadListener can reach the activity through this listener.
     */
    final MainActivity activity;

    UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(String res) {
        try {
            JSONObject json = new JSONObject(res);
            UpdateBean bean = new Gson().fromJson(json.optString("data"), UpdateBean.class);
            int versionCode = SysUtils.INSTANCE.getVersionCode(AppManager.getAppManager().currentActivity());
            AndroidBean androidBean = bean.getAndroid();
            // Example: installed 5 and server 6 shows the dialog; 6 against 6, or a lower server
            // value, does nothing.
            if (versionCode < androidBean.getVersionCode()) {
                // An existing dialog is reused instead of creating a second one.
                if (activity.mDlgUpdate == null) {
                    activity.mDlgUpdate = new DialogUpdate(AppManager.getAppManager().currentActivity());
                }
                activity.mDlgUpdate.setTitle(bean.getAndroid().getTitle());
                activity.mDlgUpdate.setContent(bean.getAndroid().getContent());
                activity.mDlgUpdate.setOnClickListener(btn -> {
                    // Cancel does nothing here.
                    if (btn == DialogUpdate.EBtnName.BTN_CANCEL) {
                    } else if (btn == DialogUpdate.EBtnName.BTN_CONFIRM) {
                        String url = bean.getAndroid().getUrl();
                        // The file name is fixed, so every download targets the same path.
                        File file = new File(activity.getFilesDir(), "update.apk");
                        PostermanDownloadListener downloadListener = new UpdateDownloadListener(this, file);
                        Posterman.BeginDownload(url, file.getAbsolutePath(), downloadListener);
                    }
                });
                activity.mDlgUpdate.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
    }
}
