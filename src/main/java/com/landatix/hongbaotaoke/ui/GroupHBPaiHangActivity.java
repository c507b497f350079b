/*
 * Displays an owner summary (avatar, money and number) above a vertical list of group users,
 * fetched for the targetId passed in the intent. onInit binds the views and starts the request
 * through HongBaoPresenter, which answers through the IHongBaoView callbacks onInfoSuccess and
 * onError. onInfoSuccess parses the JSON with Gson, fills the header and gives the user list to a
 * new adapter.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.GroupHBPaiHangAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.GroupHBPaiHangBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GroupHBPaiHangActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    /**
     * Built with this activity as its view, so results come back through onInfoSuccess and onError
     * below.
     */
    private HongBaoPresenter presenter = new HongBaoPresenter(this);

    private TextView title_tv, Money_tv, Num_tv;
    private ImageView back_iv;

    private LinearLayout Title_LinearLayout;
    private CustomRoundAngleImageView headimgurl;
    private RecyclerView GroupUser_RecyclerView;
    /**
     * Collects users from each successful response, which appends to it.
     */
    private List<GroupHBPaiHangBean.DataBean.ListBean> mGroupUserList = new ArrayList<>();

    @Override
    protected void onInit() {
        String title = getIntent().getStringExtra("title");
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        // The title bar is left without text.
        title_tv.setText("");

        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        headimgurl = findViewById(R.id.headimgurl);
        Money_tv = findViewById(R.id.Money_tv);
        Num_tv = findViewById(R.id.Num_tv);

        GroupUser_RecyclerView = findViewById(R.id.GroupUser_RecyclerView);
        GroupUser_RecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only one request is made, in onInit, and nothing is filled in until onInfoSuccess runs.
        presenter.requestGroupHBPaiHang(getIntent().getStringExtra("targetId"));
    }


    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_grouphbpaihang;
    }


    @Override
    protected void onStart() {
        super.onStart();  //需要兼容安卓6.0以上
        // From API 23 the layout draws under a transparent status bar, so the title bar is padded
        // by the bar's height to stay below it. The light-status-bar flag, which switches to dark
        // status icons, only exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            //修改状态栏字体的颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        // Expects data and data.owner to be present, since the getters below are chained with no
        // null checks.
        GroupHBPaiHangBean mGroupHBPaiHangBean = new Gson().fromJson(result, GroupHBPaiHangBean.class);

        GlideUtil.HBGlide(this, mGroupHBPaiHangBean.getData().getOwner().getHeadimgurl(), headimgurl);
        // Money is shown with a full-width ￥ prefix, and number is turned into text by
        // concatenation.
        Money_tv.setText("￥" + mGroupHBPaiHangBean.getData().getOwner().getMoney());
        Num_tv.setText(mGroupHBPaiHangBean.getData().getOwner().getNumber() + "");

        mGroupUserList.addAll(mGroupHBPaiHangBean.getData().getList());

        // Each success sets a new adapter over the shared, accumulated list.
        GroupHBPaiHangAdapter mGroupHBPaiHangAdapter = new GroupHBPaiHangAdapter(GroupHBPaiHangActivity.this, mGroupUserList);
        GroupUser_RecyclerView.setAdapter(mGroupHBPaiHangAdapter);
    }

    /**
     * Errors are ignored, and the screen keeps whatever it last showed.
     */
    @Override
    public void onError(@NotNull String msg) {

    }
}
