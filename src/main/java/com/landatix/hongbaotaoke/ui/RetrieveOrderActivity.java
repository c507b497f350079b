/*
 * Screen for recovering a lost order by its order number. The presenter is built in the
 * constructor with this activity as its view. A confirm tap passes the typed number to
 * requestRetrieveOrder, and the outcome comes back through onInfoSuccess or onError. Other taps
 * open a help screen or launch the com.taobao.taobao app if it is installed. On API 23 and later,
 * onStart makes the title bar draw under a transparent status bar.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;

/**
 * 找回丢失订单
 */
public class RetrieveOrderActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;
    private LinearLayout Help_LinearLayout;
    private ImageView Help_iv;
    private EditText orderNum_et;
    private HongBaoPresenter presenter;

    /**
     * Created here rather than in onInit, so the presenter exists before any view callback; it
     * holds a reference to this activity as its IHongBaoView.
     */
    public RetrieveOrderActivity() {
        presenter = new HongBaoPresenter(this);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_order_retrieve;
    }

    @Override
    protected void onInit() {

        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("找回丢失订单");

        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        Help_LinearLayout = (LinearLayout) findViewById(R.id.Help_LinearLayout);
        Help_LinearLayout.setVisibility(View.VISIBLE);
        Help_LinearLayout.setOnClickListener(this);

        Help_iv = (ImageView) findViewById(R.id.Help_iv);
        Help_iv.setImageResource(R.mipmap.help_white);

        orderNum_et = (EditText) findViewById(R.id.OrderNum_et);

        findViewById(R.id.Receive_tv).setOnClickListener(this);
        findViewById(R.id.GoTaoBao_tv).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, but reapplying the same padding and flags has no
        // cumulative effect. The title is padded by the status bar height because
        // LAYOUT_FULLSCREEN lets content draw behind the bar, and LIGHT_STATUS_BAR asks for dark
        // icons. The API 23 check covers LIGHT_STATUS_BAR, the newest call used here.
        if (Build.VERSION.SDK_INT >= 23) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.Help_LinearLayout:
                startActivity(new Intent(this, RetrieveOrderHelpActivity.class));
                break;
            case R.id.Receive_tv:
                // An empty field shows a toast instead of calling the presenter; the text is
                // passed as typed, without trimming.
                if (!TextUtils.isEmpty(orderNum_et.getText().toString())) {
                    presenter.requestRetrieveOrder(orderNum_et.getText().toString());
                } else {
                    ToastUtils.showShortToast(this, "请输入订单号");
                }
                break;
            case R.id.GoTaoBao_tv:
                // Opens the Welcome activity of the com.taobao.taobao package directly by class
                // name; when the package is not found, only a toast is shown.
                if (isAppInstalled(this, "com.taobao.taobao")) {
                    Intent intent=new Intent();
                    intent.setAction("Android.intent.action.VIEW");
                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(this, "请先安装淘宝客户端");
                }
                break;
        }
    }

    /**
     * Reports whether a package is installed by asking PackageManager for it:
     * NameNotFoundException means absent, and any returned info means present.
     */
    public boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 1);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    @Override
    public void onInfoSuccess(@NotNull String msg) {
        // Clearing the field means a repeat tap on confirm finds it empty and sends nothing.
        orderNum_et.getText().clear();
        ToastUtils.showLongToast(this, "操作成功!");
    }

    @Override
    public void onError(@NotNull String errorMsg) {
        // Shows the presenter's error text as given; the field keeps its contents for another try.
        ToastUtils.showLongToast(this, errorMsg);
    }
}
