/*
 * Base for the app's activities. Each screen registers with AppManager on create and is removed on
 * destroy, and its layout and setup come through the abstract hooks. Every resume posts an
 * EventBus event, and permission results are passed on to PermissionsManager. Helpers tint or hide
 * the system bars, show and hide one lazily made progress dialog, split the screen width into
 * columns and hide the keyboard.
 */
package com.landatix.hongbaotaoke.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import org.greenrobot.eventbus.EventBus;

import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.runtimepermissions.PermissionsManager;
import com.landatix.hongbaotaoke.utils.AppManager;

/** Base of the app's screens: lays out onGetResId(), then onGetInstance() finds the views and onInit() loads. */
public abstract class BaseActivity extends AppCompatActivity {
    private XProgressDialog dialog;

    protected abstract int onGetResId();

    protected abstract void onInit();

    protected void onGetInstance() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppManager keeps this activity until onDestroy removes it.
        AppManager.getAppManager().addActivity(this);
        setContentView(onGetResId());
        // The status bar is made white before the subclass hooks run, so a subclass can set
        // another colour in onGetInstance or onInit.
        setStatusBarColor(Color.WHITE);
        // onGetInstance runs before onInit, so the views it finds are ready when loading starts.
        onGetInstance();
        onInit();
    }

    /** Coming to the front, lets the clipboard service (MyService) look for copied text. */
    @Override
    protected void onResume() {
        super.onResume();
        EventBusBean bean = new EventBusBean();
        bean.setView_name("JqbDialog");
        EventBus.getDefault().post(bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework call comes first, then the same arrays go to the PermissionsManager
        // singleton.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    protected void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= 21) getWindow().setStatusBarColor(color);
    }

    protected void setTranslucentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    protected void justPanBottoMenu() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected void hideBottomUIMenu() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void createDialog() {
        // Created once and then reused by every later showDialog.
        if (dialog == null) dialog = new XProgressDialog(this);
    }

    public void showDialog() {
        createDialog();
        // Calling this again while the dialog is showing does not show it twice.
        if (!dialog.isShowing()) dialog.show();
    }

    public void dimissDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** The width of one of n columns across the screen. */
    protected int getWh(int n) {
        // This is integer division, so 1080 px with n = 4 gives 270. An n of 0 throws
        // ArithmeticException.
        return getResources().getDisplayMetrics().widthPixels / n;
    }

    protected void hideKeyboard() {
        View focus = getCurrentFocus();
        // Hiding needs the focused view's window token, so without focus nothing happens.
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
