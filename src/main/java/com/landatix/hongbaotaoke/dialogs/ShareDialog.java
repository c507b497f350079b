/*
 * Bottom-anchored Dialog whose layout is inflated and set as content in the constructor. Because
 * the two button views already exist, setWechatDialog and setWechatFriendDialog can attach the
 * caller's click handlers right after construction. The cancel text closes the dialog.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

public class ShareDialog extends Dialog {

	private Context context;
	private LinearLayout ll_btn2;
	private TextView tv_cancel;
	private LinearLayout ll_btn1;

	public ShareDialog(Context context) {
		super(context, R.style.ShowDialog);
		this.context = context;
		setShowDialog();
	}

	@Override
	public void show() {
		Window win = this.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.alpha = (float) 1; //透明度
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		win.setGravity(Gravity.BOTTOM);
		win.setAttributes(params);
		super.show();
	}

	private void setShowDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View mylayout = inflater.inflate(R.layout.share_dialog, null);
		ll_btn1 = mylayout.findViewById(R.id.ll_btn1);
		ll_btn2 = mylayout.findViewById(R.id.ll_btn2);
		tv_cancel = mylayout.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener((v)->{
			dismiss();
		});
		super.setContentView(mylayout);
	}

	/**
	 * The dialog does not close itself after this handler runs, so the handler decides whether to
	 * dismiss.
	 */
	public void setWechatDialog(View.OnClickListener onClickListener) {
		ll_btn1.setOnClickListener(onClickListener);
	}

	public void setWechatFriendDialog(View.OnClickListener onClickListener) {
		ll_btn2.setOnClickListener(onClickListener);
	}

}
