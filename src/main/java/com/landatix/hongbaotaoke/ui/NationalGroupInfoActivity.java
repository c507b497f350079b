/*
 * Group profile screen. The group name comes from the "title" extra, and the rest comes from
 * presenter.requestGroupInfo, called with the "targetId" extra. The Gson-parsed
 * HongBaoGroupInfoBean supplies red_num and red_money for two labels, plus a member list shown
 * five per row in a grid. At most 14 members are listed. When there are more, a fifteenth
 * placeholder entry built from an empty string is added, which completes three full rows. Only the
 * back button is handled, and errors are ignored.
 */
package com.landatix.hongbaotaoke.ui;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.GroupPeopleAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.HongBaoGroupInfoBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NationalGroupInfoActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {

    private ImageView back_iv;
    private LinearLayout Title_LinearLayout;
    private TextView title_tv, GroupName_tv, HongBaoNum_tv, HongBaoMoney_tv;
    private RecyclerView mGroupPeople_recyclerView;
    private GroupPeopleAdapter adapter;

    private HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Filled only in onInfoSuccess. It is appended to rather than cleared, so a second reply would
     * add its members after the first reply's members.
     */
    private List<HongBaoGroupInfoBean.DataBean.OriginalBean.GroupInfoBean.GroupUserBean> mGroupUserList = new ArrayList<>();

    @Override
    protected int onGetResId() {
        return R.layout.activity_hb_nationalgroupinfo;
    }

    @Override
    protected void onInit() {
        String title = getIntent().getStringExtra("title");

        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));

        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("群资料");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));

        back_iv = findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);

        GroupName_tv = findViewById(R.id.GroupName_tv);
        GroupName_tv.setText(title);
        HongBaoNum_tv = findViewById(R.id.HongBaoNum_tv);
        HongBaoMoney_tv = findViewById(R.id.HongBaoMoney_tv);


        mGroupPeople_recyclerView = findViewById(R.id.GroupPeople_RecyclerView);
        // Five columns: 14 members plus the placeholder make exactly three rows.
        mGroupPeople_recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mGroupPeople_recyclerView.setNestedScrollingEnabled(false);

        presenter.requestGroupInfo(getIntent().getStringExtra("targetId"));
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
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String s) {
        HongBaoGroupInfoBean bean = new Gson().fromJson(s, HongBaoGroupInfoBean.class);

        HongBaoNum_tv.setText(bean.getData().getOriginal().getData().getRed_num());
        // The amount is shown as received, after a full-width yuan sign.
        HongBaoMoney_tv.setText("￥" + bean.getData().getOriginal().getData().getRed_money());


        // With no member list in the reply, the grid is still given an adapter, over the empty
        // list.
        if (bean.getData().getOriginal().getData().getGroup_user() != null) {
            // Example: 20 members gives indexes 0 to 13 plus the empty placeholder, 15 items in
            // all. Exactly 14 members takes the else branch and shows all 14 with no placeholder.
            if (bean.getData().getOriginal().getData().getGroup_user().size() > 14) {
                for (int i = 0; i < 14; i++) {
                    mGroupUserList.add(bean.getData().getOriginal().getData().getGroup_user().get(i));
                }
                // The placeholder is built from an empty string; how it is drawn is left to
                // GroupPeopleAdapter.
                mGroupUserList.add(new HongBaoGroupInfoBean.DataBean.OriginalBean.GroupInfoBean.GroupUserBean(""));
            } else {
                mGroupUserList.addAll(bean.getData().getOriginal().getData().getGroup_user());
            }
        }

        // A new adapter is created for each reply, over the same shared list.
        adapter = new GroupPeopleAdapter(this, mGroupUserList);
        mGroupPeople_recyclerView.setAdapter(adapter);
    }

    /**
     * On error, the labels and the grid stay as they were.
     */
    @Override
    public void onError(@NotNull String s) {

    }
}
