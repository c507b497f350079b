/*
 * A customer-service menu: ten entries each open MyKeFuDetailActivity, and the back button closes
 * this screen. Every listener points to this activity, and onClick maps entry tvN to the "type"
 * extra N. On API 23 and above, onStart draws the layout under a transparent status bar and pads
 * the title bar by the status-bar height.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;

/*
 * 我的客服
 * */
public class MyKeFuActivity extends BaseActivity implements View.OnClickListener {


	private TextView title_tv;
	private LinearLayout Title_LinearLayout;
	private ImageView back_iv;

	@Override
	protected void onInit() {
		Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
		title_tv = findViewById(R.id.Title_tv);
		title_tv.setText("我的客服");
		back_iv = findViewById(R.id.back_iv);
		back_iv.setOnClickListener(this);

		findViewById(R.id.tv0).setOnClickListener(this);
		findViewById(R.id.tv1).setOnClickListener(this);
		findViewById(R.id.tv2).setOnClickListener(this);
		findViewById(R.id.tv3).setOnClickListener(this);
		findViewById(R.id.tv4).setOnClickListener(this);
		findViewById(R.id.tv5).setOnClickListener(this);
		findViewById(R.id.tv6).setOnClickListener(this);
		findViewById(R.id.tv7).setOnClickListener(this);
		findViewById(R.id.tv8).setOnClickListener(this);
		findViewById(R.id.tv9).setOnClickListener(this);
	}


	@Override
	protected void onStart() {
		super.onStart();
		if (Build.VERSION.SDK_INT >= 23) {
			Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
			getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}


	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.tv0:

				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 0));
				break;
			case R.id.tv1:
				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 1));
				break;

			case R.id.tv2:
				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 2));
				break;
			case R.id.tv3:
				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 3));
				break;
			case R.id.tv4:
				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 4));
				break;
			case R.id.tv5:
				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 5));
				break;
			case R.id.tv6:
				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 6));
				break;
			case R.id.tv7:
				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 7));
				break;
			case R.id.tv8:
				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 8));
				break;
			case R.id.tv9:
				startActivity(new Intent(this, MyKeFuDetailActivity.class).putExtra("type", 9));
				break;

		}

	}


	@Override
	protected int onGetResId() {
		return R.layout.activity_hb_mykefu;
	}
}
