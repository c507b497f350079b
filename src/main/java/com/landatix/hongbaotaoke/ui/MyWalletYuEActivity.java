/*
 * Balance screen that asks presenter.requestHBUserInfo for the user info, reads data.credit10 from
 * the JSON reply and shows it. From here the user opens WalletYuEDetailActivity, or starts
 * MyTiXianActivity with request code 1, passing the balance as its "money" extra. When that
 * activity ends, onActivityResult requests the user info again so the balance shown is current.
 * Request errors are ignored.
 */
package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletYuEActivity extends BaseActivity implements IHongBaoView, View.OnClickListener {

    private ImageView back_iv;
    private LinearLayout Title_LinearLayout;
    private TextView title_tv, Money_tv;

    HongBaoPresenter presenter = new HongBaoPresenter(this);

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_walletyue;
    }

    @Override
    protected void onInit() {
        Title_LinearLayout =  findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));

        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("余额");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));

        back_iv = findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);

        findViewById(R.id.Detail_tv).setOnClickListener(this);
        findViewById(R.id.TiXian_tv).setOnClickListener(this);
        Money_tv = findViewById(R.id.Money_tv);

        // First load. money stays null until this reply is parsed, so a TiXian tap before then
        // passes a null "money" extra.
        presenter.requestHBUserInfo();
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
            case R.id.Detail_tv:
                startActivity(new Intent(this,WalletYuEDetailActivity.class));
                break;
            case R.id.TiXian_tv:
                // Request code 1 pairs with the check in onActivityResult.
                startActivityForResult(new Intent(this,MyTiXianActivity.class).putExtra("money",money),1);
                break;
        }
    }

    /**
     * Set only from the credit10 field of a successful reply.
     */
    private String money;
    @Override
    public void onInfoSuccess(@NotNull String s) {
        try {
            // A reply without data or credit10 throws JSONException, which is only printed; the
            // previous money value and label are kept.
            money = new JSONObject(s).getJSONObject("data").getString("credit10");
            Money_tv.setText("¥ " + money + " 元");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, including a back press, because only the request code is
        // checked.
        if (requestCode == 1) {
            presenter.requestHBUserInfo();
        }
    }

    /**
     * Failures are dropped: no message is shown and the last balance stays on screen.
     */
    @Override
    public void onError(@NotNull String s) {

    }
}
