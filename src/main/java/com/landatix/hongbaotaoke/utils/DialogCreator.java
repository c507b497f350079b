/*
 * Builds a loading dialog without showing it; the caller shows it. The layout and view ids are
 * looked up by name through IdHelper. The image's drawable animation starts before the dialog is
 * returned, and the text view shows msg. The dialog uses the loading_dialog style, can be
 * cancelled with back, and fills its window.
 */
package com.landatix.hongbaotaoke.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

public class DialogCreator {

    public static Dialog mLoadingDialog;
    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(IdHelper.getLayout(context, "dialog_loading_view"), null);
        // 获取整个布局
        RelativeLayout layout = (RelativeLayout) view.findViewById(IdHelper.getViewID(context, "dialog_view"));
        // 页面中的LoadingView
        ImageView spaceshipImage = (ImageView) view.findViewById(IdHelper.getViewID(context, "loading_img"));
        // 页面中显示文本
        TextView tipTextView = (TextView) view.findViewById(IdHelper.getViewID(context, "loading_txt"));
        // Throws ClassCastException if the layout gives this image any drawable other than an
        // AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) spaceshipImage.getDrawable();
        animationDrawable.start();
        tipTextView.setText(msg);// 设置加载信息
        //loading_dialog为style
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
}
