package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.ShopGroupListAdapter;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.ShopGroupListBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class MyShopGroupActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    private RecyclerView mShopGroup_ll;
    private ShopGroupListAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter, which gets this same list instance again
     * through setNewData on later replies.
     */
    private List<ShopGroupListBean.DataBean.DataListBean> list = new ArrayList<>();

    @Override
    protected void onInit() {
        Title_LinearLayout = (LinearLayout) findViewById(R.id.Title_LinearLayout);
        title_tv = (TextView) findViewById(R.id.Title_tv);
        title_tv.setText("我的群动态");
        back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        mShopGroup_ll = (RecyclerView) findViewById(R.id.mShopGroup_ll);
        mShopGroup_ll.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager is set first because onInfoSuccess only attaches the adapter.
        presenter.requestMyJoinShopGroup();
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_nyshoproup;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume, so the status bar padding and flags are reapplied each time the screen
        // returns to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String s) {
        ShopGroupListBean shopGroupListBean = new Gson().fromJson(s, ShopGroupListBean.class);
        // New entries are appended to what the list already holds rather than replacing it.
        list.addAll(shopGroupListBean.getData().getData());
        if (adapter == null) {
            adapter = new ShopGroupListAdapter(this, list);
            // Keeps a reference to the activity, because inside the anonymous listener "this"
            // means the listener.
            MyShopGroupActivity mActivity = this;
            adapter.setOnListener(new ShopGroupListAdapter.OnListener() {
                @Override
                public void onListener(ShopGroupListBean.DataBean.DataListBean item) {
                    Uri uri = Uri.parse("rong://" + mActivity.getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                            .appendQueryParameter("targetId", item.getGroupid()).appendQueryParameter("title", item.getName()).build();
                    // A plain VIEW intent, so the chat screen is whichever activity declares an
                    // intent filter for this URI.
                    mActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                }
            });
            mShopGroup_ll.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }

    }

    @Override
    public void onError(@NotNull String s) {
        // The error string from the presenter is shown unchanged.
        ToastUtils.showShortToast(this,s);
    }
}
