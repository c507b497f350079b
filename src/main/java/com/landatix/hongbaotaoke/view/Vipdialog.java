/*
 * Dialog that shows a given text with two buttons. The text is stored in the constructor and
 * written into tv_good when setShowDialog builds the view. Callers attach a listener to each
 * button through its setter.
 */
package com.landatix.hongbaotaoke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

public class Vipdialog extends Dialog {
    private TextView button8;
    private TextView tv_good,button1;
    private Context context;
    private String content;


    public Vipdialog(Context context, String content) {
        super(context, R.style.ShowDialog);
        this.context = context;
        this.content = content;
        setShowDialog();
    }

    /**
     * This is public, and calling it again inflates fresh views and rebinds the fields, so
     * listeners set earlier stay on the old, detached buttons.
     */
    public void setShowDialog() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.vip_dialog, null);

        button8 = view.findViewById(R.id.button8);
        tv_good = view.findViewById(R.id.tv_good);
        button1 = view.findViewById(R.id.button1);
        tv_good.setText(content);

        super.setContentView(view);

    }

    public void setSousuoDialog(View.OnClickListener listener) {
        button8.setOnClickListener(listener);
    }

    /**
     * Binds button1; the other setter binds button8.
     */
    public void sethuliu(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
    }

}
