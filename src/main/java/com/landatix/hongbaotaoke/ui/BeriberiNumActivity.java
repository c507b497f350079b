/*
 * Shows the user's credit8 value and its log: onInit binds the views and asks HongBaoPresenter for
 * the log, and the presenter calls back onInfoSuccess with JSON or onError with a message.
 * onInfoSuccess fills the count text and either lists the entries with ZZFWAdapter or shows the
 * no-data text. On API 23 and up onStart lays the page under a transparent status bar.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.ZZFWAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.BeriberinumBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.jetbrains.annotations.NotNull;

public class BeriberiNumActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    private ImageView back_iv;
    private TextView title_tv, BeriberiNum_tv, ZanWuShuJu_tv;
    private LinearLayout Title_LinearLayout;
    private RecyclerView recyclerView;
    /**
     * Built with this activity as its view, so presenter results arrive through the IHongBaoView
     * callbacks below.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);

    @Override
    protected void onInit() {
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("红包手气值");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        BeriberiNum_tv = findViewById(R.id.BeriberiNum_tv);
        ZanWuShuJu_tv = findViewById(R.id.ZanWuShuJu_tv);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        presenter.requestCredit8Log();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Top padding equal to the status bar height keeps the title below the status bar once
            // the layout is drawn full screen.
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            // These flags let content extend behind the status bar; the padding above makes room
            // for it.
            int decorViewFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(decorViewFlag);
        }
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_beriberi;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String json) {
        BeriberinumBean bean = new Gson().fromJson(json, BeriberinumBean.class);
        BeriberiNum_tv.setText(bean.getData().getCredit8());
        // The no-data text shows when the log list is null or empty; with 3 entries it hides and
        // the adapter gets all three.
        if (bean.getData().getLog().getData()!=null) {
            if (bean.getData().getLog().getData().size() > 0) {
                Log.e("手气值解析后", bean.getData().getLog().getData().size() + "");
                ZanWuShuJu_tv.setVisibility(View.GONE);
                ZZFWAdapter adapter = new ZZFWAdapter(this, bean.getData().getLog().getData());
                recyclerView.setAdapter(adapter);
            } else {
                ZanWuShuJu_tv.setVisibility(View.VISIBLE);
            }
        }else {
            ZanWuShuJu_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(@NotNull String message) {
        ToastUtils.showShortToast(this, message);
    }
}
