/*
 * Home-page popup that shows one image, loaded when the dialog is built, plus a close icon. The
 * image string goes straight to GlideUtil together with the ImageView. Callers then attach
 * listeners for a tap on the image and a tap on the close icon.
 */
package com.landatix.hongbaotaoke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.utils.GlideUtil;

/**
 * 首页图片弹框
 */

public class HomeImageDialog extends Dialog {

    private Context context;


    private ImageView iv_image,iv_cancel;
    private TextView tv_content;


    public HomeImageDialog(Context context, String image) {
        super(context, R.style.ShowDialog);
        this.context = context;
        setShowDialog(image);
    }

    private void setShowDialog(String image) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_home_image, null);

        iv_image = view.findViewById(R.id.iv_image);
        // The image load starts during construction, before the dialog is shown, using the image
        // string passed to the constructor.
        GlideUtil.setGlide(context,image,iv_image);
        iv_cancel = view.findViewById(R.id.iv_cancel);

        super.setContentView(view);

    }

    public void settImageShow(View.OnClickListener listener) {
        iv_image.setOnClickListener(listener);
    }
    /**
     * Tapping the close icon does nothing unless a listener is set here.
     */
    public void setCancel(View.OnClickListener listener) {
        iv_cancel.setOnClickListener(listener);
    }

}
