/*
 * "Mine" page that shows the user's profile, level stars, balances and a banner. It also routes
 * taps to account-related screens. HongBaoPresenter performs the requests, and because the
 * fragment implements IHongBaoView, results come back through onInfoSuccess and onError. User info
 * is requested when the view is created, on every onResume while a token exists, on
 * swipe-to-refresh and on a login EventBus event. Each success replaces the stored bean, which
 * gates the taps that need user data. The banner is requested once per view creation and keeps
 * only entries whose local value is 2.
 */
package com.landatix.hongbaotaoke.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.HBUserInfoBean;
import com.landatix.hongbaotaoke.bean.MineBannerBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.models.EventBusModel;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.ui.BeriberiNumActivity;
import com.landatix.hongbaotaoke.ui.GoodsWebViewActivity;
import com.landatix.hongbaotaoke.ui.HBInviteFriendsActivity;
import com.landatix.hongbaotaoke.ui.HBSettingActivity;
import com.landatix.hongbaotaoke.ui.MyCollectionActivity;
import com.landatix.hongbaotaoke.ui.MyPermissionActivity;
import com.landatix.hongbaotaoke.ui.MyWalletYuEActivity;
import com.landatix.hongbaotaoke.ui.MyWishActivity;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.ui.WalletYuEDetailActivity;
import com.landatix.hongbaotaoke.ui.WishDaiBiOrderActivity;
import com.landatix.hongbaotaoke.utils.AccountUtil;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.RouterController;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.RoundImageView;
import com.landatix.hongbaotaoke.views.OrderView;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class HBFragmentMine extends Fragment implements IHongBaoView, View.OnClickListener {

    /**
     * The presenter is built with this fragment as its view, so it exists before onCreateView
     * issues the first requests.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);

    private ImageView tv_settings;
    private RoundImageView iv_head;
    private ImageView xingxing1, xingxing2, xingxing3;
    private TextView Name_tv, TadayInterest_tv, YuE_tv, HC_tv, SaveMoney_tv, Money_tv;
    public static String money;

    /**
     * Null until the first successful user-info reply; the wish, withdraw and settings taps do
     * nothing while it is null.
     */
    private HBUserInfoBean bean;
    View mView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    XBanner mBanner;
    /**
     * Single shared instance returned by oldInstance, created lazily under a class lock with a
     * second null check inside.
     */
    static HBFragmentMine sHome;

    public static HBFragmentMine oldInstance() {
        if (sHome == null) {
            synchronized (HBFragmentMine.class) {
                if (sHome == null) {
                    sHome = new HBFragmentMine();
                }
            }
        }
        return sHome;
    }

    /**
     * 通过EventBus接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusModel event) {
        final String type = "login_state";
        // The obj check compares references, so it matches only when the posted object is the same
        // String instance, such as an identical interned literal. arg1 of 1 marks a successful
        // login, which triggers a refresh with the spinner shown.
        if (event.getObj() == type && event.getArg1() == 1) {//登录成功获取新数据
            mSwipeRefreshLayout.setRefreshing(true);
            presenter.requestHBUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a token nothing is requested here. With one, the first display sends the request
        // twice: once from onCreateView and once from here.
        if (AccountUtil.INSTANCE.hasToken(getContext())) {
            mSwipeRefreshLayout.setRefreshing(true);
            presenter.requestHBUserInfo();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_hb_mine, container, false);

        iv_head = mView.findViewById(R.id.iv_head);
        xingxing1 = mView.findViewById(R.id.xingxing1);
        xingxing2 = mView.findViewById(R.id.xingxing2);
        xingxing3 = mView.findViewById(R.id.xingxing3);

        Name_tv = mView.findViewById(R.id.Name_tv);
        TadayInterest_tv = mView.findViewById(R.id.TadayInterest_tv);
        YuE_tv = mView.findViewById(R.id.YuE_tv);
        HC_tv = mView.findViewById(R.id.HC_tv);
        SaveMoney_tv = mView.findViewById(R.id.SaveMoney_tv);
        Money_tv = mView.findViewById(R.id.Money_tv);

        tv_settings = mView.findViewById(R.id.tv_settings);
        tv_settings.setOnClickListener(this);

        mView.findViewById(R.id.MyPermission_tv).setOnClickListener(this);
        mView.findViewById(R.id.MyWish_tv).setOnClickListener(this);
        mView.findViewById(R.id.MyCollection_tv).setOnClickListener(this);
        mView.findViewById(R.id.HBSchool_tv).setOnClickListener(this);
        mView.findViewById(R.id.MyKeFu_tv).setOnClickListener(this);
        mView.findViewById(R.id.InviteFriends_tv).setOnClickListener(this);
        mView.findViewById(R.id.MyWallet_tv).setOnClickListener(this);
        mView.findViewById(R.id.AllOrder_tv).setOnClickListener(this);
        mView.findViewById(R.id.BeriberiNum_tv).setOnClickListener(this);
        mView.findViewById(R.id.TiXian_LinearLayout).setOnClickListener(this);
        mView.findViewById(R.id.YuEDetail_LinearLayout).setOnClickListener(this);
        mView.findViewById(R.id.HCDetail_LinearLayout).setOnClickListener(this);
        mView.findViewById(R.id.SaveMoneyDetail_LinearLayout).setOnClickListener(this);
        mView.findViewById(R.id.LiLv_LinearLayout).setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorPrimaryDark
        );
        // The spinner is turned on before the request; onInfoSuccess and onError both turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        presenter.requestHBUserInfo();

        mBanner = mView.findViewById(R.id.home_banner);
        presenter.requestMineBanner(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String data) {
                MineBannerBean bannerBean = new Gson().fromJson(data, MineBannerBean.class);

                List<MineBannerBean.DataBeanX.DataBean> bs = new ArrayList<>();
                // Only entries with local equal to 2 are kept; a null or empty list leaves the
                // banner with no items.
                if(bannerBean.getData().getData() != null && bannerBean.getData().getData().size() > 0){
                    for (MineBannerBean.DataBeanX.DataBean b : bannerBean.getData().getData()){
                        if(b.getLocal() == 2){
                            bs.add(b);
                        }
                    }
                }

                mBanner.setPageTransformer(Transformer.Default);
                // The position indexes bs, the same list later given to setBannerData, so clicks
                // line up with the shown images. Any failure, such as an out-of-range position, is
                // printed and ignored. The route is opened with a fixed placeholder title.
                mBanner.setOnItemClickListener((banner, model, view, position) -> {
                    try {
                        MineBannerBean.DataBeanX.DataBean bnnerB = bs.get(position);
                        RouterController.INSTANCE.go(getActivity(), bnnerB.getUrl(),"无标题");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
                // The cast relies on the banner item layout being a SimpleDraweeView. Glide loads
                // the thumbnail into it, showing the default image while loading and on error, and
                // caches on disk with strategy ALL.
                mBanner.loadImage((banner, model, view, position) -> {
                    try {
                        MineBannerBean.DataBeanX.DataBean bnnerB = bs.get(position);
                        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.default_image)
                                .error(R.mipmap.default_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(getActivity())
                                .load(bnnerB.getThumb())
                                .apply(options)
                                .into(simpleDraweeView);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });


                mBanner.setAutoPlayAble(true);
                mBanner.setIsClipChildrenMode(true);
                // Data is set last, after the transformer, click listener and image loader are
                // installed, so the first pages already use them.
                mBanner.setBannerData(R.layout.layout_fresco_imageview_mine, bs);
            }

            @Override
            public void onError(@NotNull String error) {
                ToastUtils.showShortToast(getActivity(), error);
            }
        });

        // The guard avoids a second registration when the view is created again on the same
        // instance, which EventBus would reject. Unregistration happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        return mView;
    }

    /**
     * Swipe-to-refresh only repeats the user-info request; the layout already shows its spinner,
     * and the callbacks hide it.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () -> {
        presenter.requestHBUserInfo();
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MyPermission_tv://我的权限
                startActivity(new Intent(getActivity(), MyPermissionActivity.class));
                break;
            case R.id.MyWish_tv://我的掌柜
                if (bean != null) {
                    // Levels above 1 may open the wish screen; level 1 gets a toast saying the
                    // user is not yet a star shopkeeper.
                    if (bean.getData().getLevel_id() > 1) {
                        startActivity(new Intent(getActivity(), MyWishActivity.class));
                    } else {
                        ToastUtils.showShortToast(getActivity(), "您还不是星级掌柜哦");
                    }
                }
                break;
            case R.id.MyCollection_tv://我的收藏
                startActivity(MyCollectionActivity.newIntent(getContext()));
                break;
            case R.id.HBSchool_tv://红堂学院
                String School_url = UrlBean.INSTANCE.getURL_SCHOOL();
                startActivity(GoodsWebViewActivity.newIntent(getActivity(), School_url, "红堂学院"));
                break;
            case R.id.MyKeFu_tv://我的客服
                String KeFu_url = UrlBean.INSTANCE.getURL_KEFU();
                startActivity(GoodsWebViewActivity.newIntent(getActivity(), KeFu_url, "我的客服"));
                break;
            case R.id.InviteFriends_tv://邀请好友
                startActivity(new Intent(getActivity(), HBInviteFriendsActivity.class));
                break;
            case R.id.MyWallet_tv://我的钱包
                startActivity(new Intent(getActivity(), WishDaiBiOrderActivity.class));
                break;
            case R.id.AllOrder_tv://全部订单
                // The order list opens at index 0 with sendType 1 added as an extra.
                Intent order = OrderView.Companion.newIntent(getContext(), 0);
                order.putExtra("sendType", 1);
                startActivity(order);
                break;
            case R.id.BeriberiNum_tv://待打币订单
                startActivity(new Intent(getActivity(), BeriberiNumActivity.class));
                break;
            case R.id.TiXian_LinearLayout://提现
                if (bean != null) {
                    // Passes the withdrawable amount credit10, the same value shown in Money_tv,
                    // as the money extra.
                    startActivity(new Intent(getActivity(), MyWalletYuEActivity.class).putExtra("money", bean.getData().getCredit10()));
                }
                break;
            case R.id.YuEDetail_LinearLayout://余额明细点击
                // The detail screen is shared; the type extra picks the list: 1 for balance, 2 for
                // red coins, 3 for the cumulative withdrawable amount.
                startActivity(new Intent(getActivity(), WalletYuEDetailActivity.class).putExtra("type", 1));
                break;
            case R.id.HCDetail_LinearLayout://红币明细
                startActivity(new Intent(getActivity(), WalletYuEDetailActivity.class).putExtra("type", 2));
                break;
            case R.id.SaveMoneyDetail_LinearLayout://累计可提现金额
                startActivity(new Intent(getActivity(), WalletYuEDetailActivity.class).putExtra("type", 3));
                break;
            case R.id.tv_settings://设置
                if (bean != null) {
                    // The whole user data object from the last info reply is handed to the
                    // settings screen.
                    startActivity(new Intent(getContext(), HBSettingActivity.class).putExtra("bean", bean.getData()));
                }
                break;
        }
    }


    @Override
    public void onInfoSuccess(@NotNull String data) {
        mSwipeRefreshLayout.setRefreshing(false);
        // The bean is replaced on every success, so later taps use the newest data.
        bean = new Gson().fromJson(data, HBUserInfoBean.class);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.round_icon)
                .error(R.drawable.round_icon);
        // Loading through the application context ties the request to the app's lifecycle, not the
        // fragment's. The round icon is the placeholder and also the error image.
        Glide.with(TKApplication.getContext())
                .load(bean.getData().getHeadimgurl())
                .apply(options)
                .into(iv_head);

        // Level 1 hides all three stars with INVISIBLE, so they keep their space. Levels 2 to 4
        // show one to three stars and hide the rest with GONE. Any other level leaves visibility
        // as it was.
        switch (bean.getData().getLevel_id()) {
            case 1:
                xingxing1.setVisibility(View.INVISIBLE);
                xingxing2.setVisibility(View.INVISIBLE);
                xingxing3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                xingxing1.setVisibility(View.VISIBLE);
                xingxing2.setVisibility(View.GONE);
                xingxing3.setVisibility(View.GONE);
                break;
            case 3:
                xingxing1.setVisibility(View.VISIBLE);
                xingxing2.setVisibility(View.VISIBLE);
                xingxing3.setVisibility(View.GONE);
                break;
            case 4:
                xingxing1.setVisibility(View.VISIBLE);
                xingxing2.setVisibility(View.VISIBLE);
                xingxing3.setVisibility(View.VISIBLE);
                break;
        }

        Name_tv.setText(bean.getData().getNickname() + "·掌柜");

        // Truncates the rate to six decimals without rounding up; for example 0.1234567 is shown
        // as 0.123456%.
        BigDecimal olrate = new BigDecimal(bean.getData().getOlrate()).setScale(6, BigDecimal.ROUND_DOWN);
        TadayInterest_tv.setText(olrate.toString() + "%");

        BigDecimal zero = new BigDecimal(0);

        BigDecimal credit1 = new BigDecimal(bean.getData().getCredit1());
        // compareTo ignores scale, so any zero, whatever its scale, prints as 0元. Non-zero values
        // print with toString and keep their scale, for example 12.50元.
        if (credit1.compareTo(zero) == 0) {
            YuE_tv.setText("0元");
        } else {
            YuE_tv.setText(credit1.toString() + "元");
        }

        //红币数量
        BigDecimal credit7 = new BigDecimal(bean.getData().getCredit7());
        if (credit7.compareTo(zero) == 0) {
            HC_tv.setText("0枚");
        } else {
            HC_tv.setText(credit7.toString() + "枚");
        }

        BigDecimal credit6 = new BigDecimal(bean.getData().getCredit6());
        if (credit6.compareTo(zero) == 0) {
            SaveMoney_tv.setText("0元");
        } else {
            SaveMoney_tv.setText(credit6.toString() + "元");
        }
        BigDecimal credit10 = new BigDecimal(bean.getData().getCredit10());
        if (credit10.compareTo(zero) == 0) {
            Money_tv.setText("0元");
        } else {
            Money_tv.setText(credit10.toString() + "元");
        }
        SharedPreferences load = CacheData.getLoadCache(getActivity());
        SharedPreferences.Editor edit = load.edit();
        // The level is saved under level_id in the cached preferences for reads elsewhere.
        edit.putInt("level_id", bean.getData().getLevel_id());
        edit.apply();
    }

    @Override
    public void onError(@NotNull String error) {
        // Turns off the spinner left by any info request and shows the error text as a short
        // toast.
        mSwipeRefreshLayout.setRefreshing(false);
        ToastUtils.showShortToast(getActivity(), error);
    }

}
