/*
 * Shows the update APK's download progress on the dialog held by MainActivity; when the download
 * finishes it closes the dialog and hands the file to SysUtils to install.
 */
package com.landatix.hongbaotaoke.ui;

import android.view.Gravity;

import com.landatix.hongbaotaoke.network.PostermanDownloadListener;
import com.landatix.hongbaotaoke.utils.AppManager;
import com.landatix.hongbaotaoke.utils.SysUtils;
import com.rallerel.valravel.toastplus.ToastPlus;

import java.io.File;

class UpdateDownloadListener implements PostermanDownloadListener {
    private final File apkFile;
    final UpdateCheckListener updateListener;

    UpdateDownloadListener(UpdateCheckListener updateListener, File file) {
        this.updateListener = updateListener;
        this.apkFile = file;
    }

    @Override
    public void onSucceed() {
        updateListener.activity.mDlgUpdate.dismiss();
        // Setting it to null lets the next update check create a fresh dialog.
        updateListener.activity.mDlgUpdate = null;
        SysUtils.INSTANCE.executeInstall(AppManager.getAppManager().currentActivity(), apkFile);
    }

    @Override
    public void onProgress(int progress) {
        // The progress value is passed straight to the dialog.
        updateListener.activity.mDlgUpdate.setProgress(progress);
    }

    @Override
    public void onFailed(String errMessage) {
        // On failure the dialog stays open and the error text is shown in a centred toast.
        ToastPlus.Companion.show(updateListener.activity.getApplication(), errMessage, Gravity.CENTER, false);
    }
}
