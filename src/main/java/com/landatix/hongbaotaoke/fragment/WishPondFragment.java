/*
 * Drives the wish tab. It shows counters for today's income, token balance, item count and
 * deposit, a row of shortcut buttons, and a paged list of goods bought with tokens. A
 * HongBaoPresenter created with this fragment as its view does the requests. requestTodayDB runs
 * on resume and on visibility changes, and onInfoSuccess fills the counters from today, credit7,
 * item and credit6. requestDaiBiGoodsList feeds the goods list through a callback that uses the
 * shared fields page, totalPageNum and list. Taps go through onClick: some buttons open screens
 * directly, while the rest need a stored token and a cached level_id, which setUserVisibleHint
 * refreshes.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.WishDBGoodsListAdapter1;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.bean.WishDaiBiGoodsListBean;
import com.landatix.hongbaotaoke.dialogs.BecomVipFragmentDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.ui.HBSchoolDetailActivity;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.ui.ShareWishActivity;
import com.landatix.hongbaotaoke.ui.WalletYuEDetailActivity;
import com.landatix.hongbaotaoke.ui.WishChengZhenActivity;
import com.landatix.hongbaotaoke.ui.WishChengZhenPHActivity;
import com.landatix.hongbaotaoke.ui.WishDBGoodsMoreActivity;
import com.landatix.hongbaotaoke.ui.WishDaiBiGoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.WishDaiBiOrderActivity;
import com.landatix.hongbaotaoke.ui.WishIntelligenceActivity;
import com.landatix.hongbaotaoke.ui.WishProgressActivity;
import com.landatix.hongbaotaoke.ui.WishRaidersActivity;
import com.landatix.hongbaotaoke.ui.WishRankingActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class WishPondFragment extends BaseTabFragment implements View.OnClickListener, IHongBaoView {
    private LinearLayout Title_LinearLayout,item_linearLayout,Deposit_linearLayout,DaiBi_linearLayout,wishintelligence_ll;
    private LinearLayout Help_LinearLayout, WishProgress_LinearLayout, WishRanking_LinearLayout, ShareWish_LinearLayout;
    private TextView title_tv,TodayIncome_tv,DaiBi_tv,item_tv,Deposit_tv;
    private TextView More_tv;
    private ImageView back_iv,BecomeVip_ImageView,DaiBiGoodsOrder_iv;
    private LinearLayout WishSuccess_ll;
    /**
     * Built together with the fragment, with this fragment passed in as the IHongBaoView, so it
     * exists before any lifecycle method runs.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    RecyclerView daiBiGoods_recyclerView;
    WishDBGoodsListAdapter1 adapter;
    private SmartRefreshLayout smart;
    /**
     * Last page number from the latest list response. It starts at 1, so a pull-up before the
     * first response reports that there is no more data.
     */
    int totalPageNum = 1;
    /**
     * The 1-based page that the next call to initDaiBiGoodsList requests.
     */
    private int page = 1;
    /**
     * The adapter's backing data. It grows as pages arrive and is cleared whenever page one is
     * loaded.
     */
    List<WishDaiBiGoodsListBean.DataBeanX.DataBean> list=new ArrayList<>();
    @Override
    protected void onGetInstance(View view) {
        Title_LinearLayout=(LinearLayout)view.findViewById(R.id.Title_LinearLayout);

        Help_LinearLayout=(LinearLayout)view.findViewById(R.id.Help_LinearLayout);
        // The help entry is made visible here and opens the guide screen through onClick.
        Help_LinearLayout.setVisibility(View.VISIBLE);
        Help_LinearLayout.setOnClickListener(this);



        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        title_tv=(TextView)view.findViewById(R.id.Title_tv);
        title_tv.setText("许愿攻略");
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        back_iv=(ImageView)view.findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        // The back arrow is hidden on this tab.
        back_iv.setVisibility(View.GONE);

        wishintelligence_ll=(LinearLayout)view.findViewById(R.id.wishintelligence_ll);//表示功能按钮
        wishintelligence_ll.setOnClickListener(this);

        WishProgress_LinearLayout=(LinearLayout)view.findViewById(R.id.WishProgress_LinearLayout);//表示功能按钮
        WishProgress_LinearLayout.setOnClickListener(this);

        WishRanking_LinearLayout=(LinearLayout)view.findViewById(R.id.WishRanking_LinearLayout);//表示排行榜按钮
        WishRanking_LinearLayout.setOnClickListener(this);

        ShareWish_LinearLayout=(LinearLayout)view.findViewById(R.id.ShareWish_LinearLayout);//表示分享按钮
        ShareWish_LinearLayout.setOnClickListener(this);

        BecomeVip_ImageView=(ImageView)view.findViewById(R.id.BecomeVip_ImageView);
        BecomeVip_ImageView.setOnClickListener(this);

        WishSuccess_ll=(LinearLayout)view.findViewById(R.id.WishSuccess_ll);//表示成真按钮
        WishSuccess_ll.setOnClickListener(this);

        // This button is handled in onClick by its id alone. It falls into the login- and
        // level-checked branch.
        view.findViewById(R.id.WishChengZhenPH_ll).setOnClickListener(this);

        //在这里添加代币、项目、存款的数量
        DaiBi_linearLayout=(LinearLayout)view.findViewById(R.id.daiBi_linearLayout);//表示代币
        item_linearLayout=(LinearLayout)view.findViewById(R.id.item_linearLayout);//表示项目
        Deposit_linearLayout=(LinearLayout)view.findViewById(R.id.deposit_linearLayout);//表示存款
        DaiBi_linearLayout.setOnClickListener(this);
        item_linearLayout.setOnClickListener(this);
        Deposit_linearLayout.setOnClickListener(this);

        TodayIncome_tv=(TextView)view.findViewById(R.id.TodayIncome_tv);//当日收益
        DaiBi_tv=(TextView)view.findViewById(R.id.DaiBi_tv);
        item_tv=(TextView)view.findViewById(R.id.item_tv);
        Deposit_tv=(TextView)view.findViewById(R.id.Deposit_tv);
        More_tv=(TextView)view.findViewById(R.id.More_tv);//更多
        More_tv.setOnClickListener(this);
        daiBiGoods_recyclerView = view.findViewById(R.id.DaiBiGoods_RecyclerView);
        daiBiGoods_recyclerView.setNestedScrollingEnabled(false);
        daiBiGoods_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Requests page one right away, before the refresh layout is configured below.
        initDaiBiGoodsList();
        smart=view.findViewById(R.id.smart);

        smart.setRefreshHeader(new ClassicsHeader(getActivity()));
        smart.setRefreshFooter(new ClassicsFooter(getActivity()));
        // With auto load-more off, the next page is fetched only on an explicit pull-up.
        smart.setEnableAutoLoadMore(false);
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with totalPageNum 3: from page 2 it fetches page 3, and from page 3
                // it ends the gesture after one second marked as having no more data. The 5000 ms
                // only caps how long the indicator can run, because DataIsSuccess ends it once the
                // response arrives.
                if (page < totalPageNum) {
                    page++;
                    initDaiBiGoodsList();
                    refreshlayout.finishLoadMore(5000);
                } else {
                    //没有更多数据了
                    refreshlayout.finishLoadMore(1000, true,true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh empties the list, goes back to page one and refetches it.
                if(list!=null) {
                    list.clear();
                }
                page = 1;
                initDaiBiGoodsList();
                refreshlayout.finishRefresh(5000);
            }
        });

        DaiBiGoodsOrder_iv=(ImageView) view.findViewById(R.id.DaiBiGoodsOrder_iv);
        DaiBiGoodsOrder_iv.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the counters each time the fragment resumes.
        presenter.requestTodayDB();
    }
    private void initDaiBiGoodsList() {
        // On success, a page-one response replaces the list and any other page appends to it.
        // totalPageNum is then taken from last_page. The adapter is created on the first success
        // only, and later responses hand it the same list through setNewData.
        presenter.requestDaiBiGoodsList(page, new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String result) {
                DataIsSuccess(true);
                WishDaiBiGoodsListBean bean = new Gson().fromJson(result, WishDaiBiGoodsListBean.class);
// Clearing on page one avoids duplicate rows after a refresh or after coming back from the detail
// screen.
if (page == 1) {
list.clear();
}
list.addAll(bean.getData().getData());
                totalPageNum = bean.getData().getLast_page();
                if (adapter == null) {
                    adapter = new WishDBGoodsListAdapter1(getActivity(), list);
                    // Opens the detail screen with the goods id under "goods_id" and request code
                    // 1, which onActivityResult watches for.
                    adapter.setOnItemClickListener((adapter, view, position) ->
                            startActivityForResult(new Intent(getActivity(), WishDaiBiGoodsDetailActivity.class).putExtra("goods_id", list.get(position).getId()), 1));
                    daiBiGoods_recyclerView.setAdapter(adapter);
                } else {
                    adapter.setNewData(list);
                }
            }

            @Override
            public void onError(@NotNull String error) {
                DataIsSuccess(false);
                ToastUtils.showShortToast(getActivity(), error);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the detail screen reloads page one whatever resultCode is returned, so
        // the list reflects changes made there.
        if (requestCode == 1) {
            page = 1;
            initDaiBiGoodsList();
        }
    }

    /**
     * The single instance that oldInstance hands out. It is kept in a static field.
     */
    static WishPondFragment sHome;

    /**
     * Creates the instance on the first call and checks again while holding the class lock, so two
     * threads calling at the same time cannot each create one.
     */
    public static WishPondFragment oldInstance() {
        if (null == sHome) {
            synchronized (WishPondFragment.class) {
                if (null == sHome) {
                    sHome = new WishPondFragment();
                }
            }
        }
        return sHome;
    }

    @Override
    protected int onGetViewResId() {
        return R.layout.fragment_wishpond;
    }

    @Override
    protected void onInit(View view) {
        // On API 23 and above, the title bar is padded by the status-bar height, the status bar is
        // made transparent, and the layout extends beneath it with dark status icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The ids handled in this outer switch open their screens without any login or level
            // check.
            case R.id.DaiBiGoodsOrder_iv:
                startActivity(new Intent(getActivity(), HBSchoolDetailActivity.class).putExtra("type", 7));
                break;
            case R.id.Help_LinearLayout:
                startActivity(new Intent(getActivity(), WishRaidersActivity.class));
                break;
            case R.id.More_tv:
                startActivity(new Intent(getActivity(), WishDBGoodsMoreActivity.class));
                break;
            case R.id.daiBi_linearLayout:
                startActivity(new Intent(getActivity(), WalletYuEDetailActivity.class).putExtra("type", 2));
                break;
            case R.id.deposit_linearLayout:
                startActivity(new Intent(getActivity(), WalletYuEDetailActivity.class).putExtra("type", 1));
                break;
            case R.id.item_linearLayout:
                startActivity(new Intent(getActivity(), WishDaiBiOrderActivity.class));
                break;
            default:

                // Reads the stored token, falling back to UrlBean's TOKEN. An empty result sends
                // the user to login. With a token, level_id 1 shows the VIP dialog, 2 or more
                // opens the feature, and any other value (for example the default 0) does nothing.
                if(!TextUtils.isEmpty(CacheData.getLoadCache(getActivity()).getString("token", UrlBean.INSTANCE.getTOKEN())))
                {
                    int vip_ree = CacheData.getLoadCache(getActivity()).getInt("level_id", 0);
                    if (vip_ree == 1) {
                        BecomVipFragmentDialog dialog = new BecomVipFragmentDialog();
                        dialog.show(getActivity().getFragmentManager(), "BecomVipFragmentDialog");
                    }else if (vip_ree>=2)
                    {
                        switch (v.getId()) {
                            case R.id.BecomeVip_ImageView:
                                // At level 2 or above, the become-VIP button only shows a message.
                                ToastUtils.showShortToast(getActivity(), "恭喜您，您已是星级掌柜");
                                break;
                            case R.id.wishintelligence_ll:
                                startActivity(new Intent(getActivity(), WishIntelligenceActivity.class));//跳转到智能许愿的地方
                                break;
                            case R.id.WishProgress_LinearLayout://许愿进程
                                startActivity(new Intent(getActivity(), WishProgressActivity.class));
                                break;
                            case R.id.WishRanking_LinearLayout://许愿排行榜
                                startActivity(new Intent(getActivity(), WishRankingActivity.class));
                                break;
                            case R.id.ShareWish_LinearLayout://分享许愿按钮
                                startActivity(new Intent(getActivity(), ShareWishActivity.class));
                                break;
                            case R.id.WishSuccess_ll:
                                startActivity(new Intent(getActivity(), WishChengZhenActivity.class));
                                break;
                            case R.id.WishChengZhenPH_ll:
                                startActivity(new Intent(getActivity(), WishChengZhenPHActivity.class));
                                break;

                            default:
                                break;
                        }
                    }

                }
                else
                {
                    //未登录时跳转到登录页
                    startActivity(LoginActivity.newIntent(getActivity()));
                }
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // "today" is read as an int and defaults to 0 when absent. It is shown with two
            // decimals, rounded down, for example 5 becomes "5.00". credit7 is taken as a string,
            // so "12.349" shows as "12.34".
            TodayIncome_tv.setText(new BigDecimal(jsonObject.optInt("today")).setScale(2, BigDecimal.ROUND_DOWN).toString() + "枚");
            String dbstr = jsonObject.optString("credit7");
            if (dbstr != null) {
                DaiBi_tv.setText(new BigDecimal(dbstr).setScale(2, BigDecimal.ROUND_DOWN).toString() + "枚");
            } else {
                DaiBi_tv.setText("0.00枚");
            }
            // getInt and getString throw when "item" or "credit6" is missing. The catch then
            // prints the error, and fields already set keep their new values.
            item_tv.setText(jsonObject.getInt("item") + "个");
            // credit6 is shown with two decimals, rounded down, and no unit suffix.
            Deposit_tv.setText(new BigDecimal(jsonObject.getString("credit6")).setScale(2, BigDecimal.ROUND_DOWN).toString());//credit6储备金
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(@NotNull String error) {
        // Errors from the presenter's view callbacks are shown as a short toast.
        ToastUtils.showShortToast(getActivity(), error);
    }

    /**
     * Ends whichever indicator is running, passing isOK on. When neither is running, as on the
     * first load or after onActivityResult, it does nothing.
     */
    final void DataIsSuccess(boolean isOK) {
        if (smart.isRefreshing()) {
            smart.finishRefresh(isOK);
        } else if (smart.isLoading()) {
            smart.finishLoadMore(isOK);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            presenter.requestTodayDB();
            if (isVisibleToUser) {
                presenter.RefreshVipGrade(new HongBaoPresenter.OnListener() {
                    @Override
                    public void onSuccess(@NotNull String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Gets "data" as a string and parses it again as an object. getString
                            // returns an object's JSON text, so this works whether the server
                            // sends an object or a string.
                            jsonObject = new JSONObject(jsonObject.getString("data"));
                            SharedPreferences.Editor editor = CacheData.getLoadCache(getActivity()).edit();
                            editor.putInt("level_id", jsonObject.getInt("level_id"));
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NotNull String error) {
                        ToastUtils.showShortToast(getActivity(), error);
                    }
                });
            }
        }
    }
}
