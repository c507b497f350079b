/*
 * Screen that shows the balance handed in through the "money" extra, lets the user type an amount
 * and submits it with presenter.requestTiXianMoney along with the fixed type and pay_type values.
 * onInit looks up the views and attaches the click listener, and onClick handles each tap. The
 * presenter answers through the IHongBaoView callbacks onInfoSuccess and onError. Both close the
 * progress dialog opened on submit and show the returned message as a toast. MyWalletYuEActivity
 * starts this screen for a result and reloads its own balance when it returns.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.WithdrawalDetailActivity;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;

public class MyTiXianActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private LinearLayout Title_LinearLayout, WeChatPay_LinearLayout;
    private TextView title_tv, Money_tv;
    private EditText tiXianMoney_tv;

    /**
     * The presenter is built with this activity as its IHongBaoView, so its replies arrive in
     * onInfoSuccess and onError below.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Raw balance string from the launching intent. It is shown in Money_tv and copied into the
     * input by the AllTiXian tap. It is null when the extra is absent, and the label then reads
     * "null".
     */
    private String money;
    private XProgressDialog mDialog;

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_mytixian;
    }

    /**
     * Sent unchanged with every submit; nothing in this class changes type or pay_type.
     */
    private int type = 1;
    private String pay_type = "1";

    @Override
    protected void onInit() {
        mDialog = new XProgressDialog(this);

        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);

        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("我要提现");

        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        money = getIntent().getStringExtra("money");
        Money_tv = findViewById(R.id.Money_tv);
        Money_tv.setText("当前余额：" + money + "元");

        WeChatPay_LinearLayout = findViewById(R.id.WeChatPay_LinearLayout);

        tiXianMoney_tv = findViewById(R.id.TiXianMoney_tv);

        findViewById(R.id.Detail_tv).setOnClickListener(this);
        findViewById(R.id.AllTiXian_tv).setOnClickListener(this);
        findViewById(R.id.TiXian_tv).setOnClickListener(this);
        findViewById(R.id.ALiTiXian_LinearLayout).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv: finish();break;
            // Tapping this row only shows a toast; no request is made.
            case R.id.ALiTiXian_LinearLayout: ToastUtils.showShortToast(this,"暂只支持微信提现~");break;
            case R.id.Detail_tv:
                startActivity(WithdrawalDetailActivity.Companion.newIntent(this));
                break;
            // Fills the input with the balance string exactly as received, so a submit right after
            // requests the whole amount.
            case R.id.AllTiXian_tv: tiXianMoney_tv.setText(money);break;
            case R.id.TiXian_tv:
                // Only emptiness is checked here; the text goes to the presenter as typed, without
                // parsing or comparing it to the balance.
                if (!tiXianMoney_tv.getText().toString().isEmpty()) {
                    // The isShowing guard stops a second tap from showing the dialog again while a
                    // request is open, but the presenter is still called on every tap.
                    if (!mDialog.isShowing()) mDialog.show();
                    presenter.requestTiXianMoney(tiXianMoney_tv.getText().toString(),type,pay_type);
                } else {
                    ToastUtils.showShortToast(this,"请输入提现金额!");
                }
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String s) {
        // Success and error are handled the same way here: the dialog is closed and the server's
        // message is toasted.
        if (mDialog.isShowing()) mDialog.dismiss();
        ToastUtils.showShortToast(this,s);
    }

    @Override
    public void onError(@NotNull String s) {
        if (mDialog.isShowing()) mDialog.dismiss();
        ToastUtils.showShortToast(this,s);
    }
}
