/*
 * Shows a paged, refreshable list of shop groups in one of three tabs (`type`) and lets the user
 * enter or join a group. `HongBaoPresenter` loads each page and returns the JSON through
 * `onInfoSuccess` or `onError`. Those append to the shared `list`, which the adapter displays, and
 * stop the refresh or load-more animation. Picking a group whose `is_join` is "2" first fetches
 * settings and user info, then opens a payment dialog. After a WeChat, Alipay or dialog-reported
 * payment succeeds, `JoinShopGroup` asks the server to join the stored `group_id` and opens that
 * group's chat. Any other group opens its chat at once.
 */
package com.landatix.hongbaotaoke.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.ShopGroupListAdapter;
import com.landatix.hongbaotaoke.alipay.PayResult;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.MineInfoBean;
import com.landatix.hongbaotaoke.bean.SettingInfoBean;
import com.landatix.hongbaotaoke.bean.ShopGroupListBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class JoinShopGroupActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    private LinearLayout More_LinearLayout, Title_LinearLayout;
    private TextView title_tv, TuiJianGroup_tv, NewGroup_tv, GroupPH_tv;
    private View TuiJianGroup_v, NewGroup_v, GroupPH_v;
    private ImageView back_iv;
    private LinearLayout JoinShopGroup_ll;
    private RecyclerView mShopGroup_ll;
    private SmartRefreshLayout smart;
    /**
     * Built with this activity as the view, so list results come back through `onInfoSuccess` and
     * `onError` on this class.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Taken from `last_page` of each response. Its starting value of 1 equals `page`, so load-more
     * does nothing until the first response arrives.
     */
    private int totalPageNum = 1;
    private int page = 1;
    /**
     * Owned here and handed to the adapter, which reads the same instance. Clearing it before a
     * page-1 request lets the next response rebuild the list from scratch instead of appending
     * duplicates.
     */
    private List<ShopGroupListBean.DataBean.DataListBean> list = new ArrayList<>();
    private ShopGroupListAdapter adapter;
    /**
     * Kept across paging, so load-more and pull-to-refresh fetch from whichever tab was selected
     * last.
     */
    private int type = 1;//请求列表类型，1推荐2新建3排行榜


    @Override
    protected void onInit() {
        // Registration lets `PayEvent` receive WeChat payment results. It is paired with the
        // unregister in `onDestroy`.
        EventBus.getDefault().register(this);
        // Created here before any request is made, because every callback below checks
        // `mDialog.isShowing()` and would fail on a null dialog.
        mDialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        mDialog.setCanceledOnTouchOutside(false);

        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        More_LinearLayout = findViewById(R.id.More_LinearLayout);
        More_LinearLayout.setVisibility(View.VISIBLE);
        More_LinearLayout.setOnClickListener(this);

        findViewById(R.id.TuiJianGroup_LinearLayout).setOnClickListener(this);
        findViewById(R.id.NewGroup_LinearLayout).setOnClickListener(this);
        findViewById(R.id.GroupPH_LinearLayout).setOnClickListener(this);

        TuiJianGroup_tv = findViewById(R.id.TuiJianGroup_tv);
        TuiJianGroup_v = findViewById(R.id.TuiJianGroup_v);
        NewGroup_tv = findViewById(R.id.NewGroup_tv);
        NewGroup_v = findViewById(R.id.NewGroup_v);
        GroupPH_tv = findViewById(R.id.GroupPH_tv);
        GroupPH_v = findViewById(R.id.GroupPH_v);

        smart = findViewById(R.id.smart);
        smart.setRefreshHeader(new ClassicsHeader(this));
        smart.setRefreshFooter(new ClassicsFooter(this));
        smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with `page` 2 and `totalPageNum` 3, page 3 is requested. Once `page`
                // reaches 3, the else branch only closes the footer.
                if (page < totalPageNum) {
                    page++;
                    presenter.requestShopGroupList(page, type);
                    // The footer closes after 5 seconds at the latest. `DataIsSuccess` closes it
                    // sooner when the response or error arrives.
                    smart.finishLoadMore(5000);
                } else {
                    // Ends the load-more after one second, reported as successful but without
                    // marking the list as having no more data.
                    smart.finishLoadMore(1000, true, false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Cleared before the request so that `onInfoSuccess` appends page 1 into an empty
                // list.
                if (list != null)
                    list.clear();
                page = 1;
                presenter.requestShopGroupList(page, type);
                smart.finishRefresh(5000);
            }
        });

        mShopGroup_ll = findViewById(R.id.ShopGroup_ll);
        mShopGroup_ll.setLayoutManager(new LinearLayoutManager(this));
        // First load: page 1 of the recommended tab (`type` 1), with no dialog shown.
        presenter.requestShopGroupList(page, type);
    }

    @Override
    protected int onGetResId() {
        return R.layout.activity_joingshoproup;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and above the layout is drawn under a transparent status bar. The title bar is
        // padded by the status bar height so it is not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Set when the user picks a group that needs payment. They are read later by `JoinShopGroup`
     * after the payment result comes back asynchronously.
     */
    String group_id;
    String group_name;

    /**
     * Receives WeChat payment outcomes on the main thread. Only flag 0 joins the group; -1 shows a
     * failure toast, and any other flag shows a cancelled toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getView_name().equals("WechatPay")) {
            if (eventBusBean.getFlag() == 0) {
                JoinShopGroup();
            } else if (eventBusBean.getFlag() == -1) {
                ToastUtils.showShortToast(JoinShopGroupActivity.this, "支付失败");
            } else {
                ToastUtils.showShortToast(JoinShopGroupActivity.this, "用户取消");
            }
        }
    }

    /**
     * Reached from every successful payment path: a WeChat flag of 0, Alipay status "9000", and
     * `onOverPaySuccess`. It relies on `group_id` and `group_name` having been set when the group
     * was picked.
     */
    final void JoinShopGroup() {
        if (!mDialog.isShowing())
            mDialog.show();
        presenter.requestJoinShopGroup(group_id, new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String result) {
                Log.e("11111111111", result);
                if (mDialog.isShowing())
                    mDialog.dismiss();
                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation")
                        .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                        .appendQueryParameter("targetId", group_id).appendQueryParameter("title", group_name)
                        .build();
                startActivity(new Intent("android.intent.action.VIEW", uri));
                // Closes this list after a successful join, so Back from the chat does not return
                // here.
                finish();
            }

            @Override
            public void onError(@NotNull String errorInfo) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
                ToastUtils.showShortToast(JoinShopGroupActivity.this, errorInfo);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and still
        // deliver payment events to it.
        EventBus.getDefault().unregister(this);
    }

    XProgressDialog mDialog;

    @Override
    public void onClick(View v) {
        // Each tab case highlights its own label and underline and greys the other two. It then
        // shows the progress dialog, resets `type`, `list` and `page`, and requests page 1 of that
        // tab.
        switch (v.getId()) {
            case R.id.TuiJianGroup_LinearLayout:
                TuiJianGroup_tv.setTextColor(getResources().getColor(R.color.color_333333));
                TuiJianGroup_v.setVisibility(View.VISIBLE);
                NewGroup_tv.setTextColor(getResources().getColor(R.color.color_777777));
                NewGroup_v.setVisibility(View.INVISIBLE);
                GroupPH_tv.setTextColor(getResources().getColor(R.color.color_777777));
                GroupPH_v.setVisibility(View.INVISIBLE);
                if (!mDialog.isShowing())
                    mDialog.show();
                type = 1;
                // The list is emptied before the request, so the old tab's rows stay out of the
                // new tab even if the request fails.
                list.clear();
                page = 1;
                presenter.requestShopGroupList(page, type);
                break;
            case R.id.NewGroup_LinearLayout:
                TuiJianGroup_tv.setTextColor(getResources().getColor(R.color.color_777777));
                TuiJianGroup_v.setVisibility(View.INVISIBLE);
                NewGroup_tv.setTextColor(getResources().getColor(R.color.color_333333));
                NewGroup_v.setVisibility(View.VISIBLE);
                GroupPH_tv.setTextColor(getResources().getColor(R.color.color_777777));
                GroupPH_v.setVisibility(View.INVISIBLE);
                if (!mDialog.isShowing())
                    mDialog.show();
                type = 2;
                list.clear();
                page = 1;
                presenter.requestShopGroupList(page, type);
                break;
            case R.id.GroupPH_LinearLayout:
                TuiJianGroup_tv.setTextColor(getResources().getColor(R.color.color_777777));
                TuiJianGroup_v.setVisibility(View.INVISIBLE);
                NewGroup_tv.setTextColor(getResources().getColor(R.color.color_777777));
                NewGroup_v.setVisibility(View.INVISIBLE);
                GroupPH_tv.setTextColor(getResources().getColor(R.color.color_333333));
                GroupPH_v.setVisibility(View.VISIBLE);
                if (!mDialog.isShowing())
                    mDialog.show();
                type = 3;
                list.clear();
                page = 1;
                presenter.requestShopGroupList(page, type);
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.More_LinearLayout:
                startActivity(new Intent(this, MyShopGroupActivity.class));
                break;
        }
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        if (mDialog.isShowing())
            mDialog.dismiss();
        // The body is parsed as a page of groups. The items are in `data.data` and the page count
        // is in `data.last_page`.
        ShopGroupListBean bean = new Gson().fromJson(result, ShopGroupListBean.class);
        // Stops whichever refresh or load-more animation triggered this response, marking it
        // successful.
        DataIsSuccess(true);
        totalPageNum = bean.getData().getLast_page();
        // Appends the page. Example: after a tab switch, `list` is empty, so page 1 becomes the
        // whole list; a later page 2 is added after it.
        list.addAll(bean.getData().getData());
        // The adapter and its click listener are created only on the first successful response.
        // Later responses just refresh it with the same `list`.
        if (adapter == null) {
            adapter = new ShopGroupListAdapter(this, list);
            JoinShopGroupActivity activity = this;
            adapter.setOnListener(new ShopGroupListAdapter.OnListener() {
                @Override
                public void onListener(ShopGroupListBean.DataBean.DataListBean item) {
                    // Only an item whose `is_join` is "2" goes through the settings, user info and
                    // payment steps. Any other item opens its group conversation at once.
                    if (item.getIs_join().equals("2")) {
                        if (!mDialog.isShowing()) {
                            mDialog.show();
                        }
                        // The two requests are chained: settings first, then user info inside its
                        // success callback. The progress dialog stays up until user info returns
                        // or either request fails.
                        presenter.requestSettingInfo(new HongBaoPresenter.OnListener() {
                            @Override
                            public void onSuccess(@NotNull String resultSetting) {
                                Log.e("SettingInfo", resultSetting);
                                presenter.requestUserInfo(new HongBaoPresenter.OnListener() {
                                    @Override
                                    public void onSuccess(@NotNull String result) {
                                        if (mDialog.isShowing())
                                            mDialog.dismiss();
                                        try {

                                            // The user record sits at `data.user.data` as a string
                                            // and is parsed by Gson separately. Any JSON or
                                            // null-object failure in this block is caught below,
                                            // and the payment dialog is then not shown.
                                            JSONObject object = new JSONObject(result);
                                            JSONObject object1 = object.optJSONObject("data");
                                            JSONObject object2 = object1.optJSONObject("user");
                                            String mResult = object2.optString("data");
                                            MineInfoBean bean = new Gson().fromJson(mResult, MineInfoBean.class);
                                            SettingInfoBean settingBean = new Gson().fromJson(resultSetting, SettingInfoBean.class);

                                            CreatFirendsGroupFragmentDialog dialog = new CreatFirendsGroupFragmentDialog();
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("bean", settingBean.getData());
                                            // The dialog receives the settings data, this fixed
                                            // type value and the group name.
                                            bundle.putInt("type", 5);
                                            bundle.putString("name", item.getName());
                                            // Stored before the dialog opens, because the payment
                                            // callbacks finish later and `JoinShopGroup` reads
                                            // these fields.
                                            group_id = item.getGroupid();
                                            group_name = item.getName();
                                            dialog.setArguments(bundle);
                                            // The dialog reports three outcomes. A WeChat order
                                            // starts the WeChat SDK, and an Alipay order starts
                                            // `PayTask`. `onOverPaySuccess` means no further
                                            // payment step is needed, so it joins directly.
                                            dialog.setOnRequestSuccessListener(new CreatFirendsGroupFragmentDialog.OnRequestSuccessListener() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    //微信支付
                                                    try {

                                                        JSONObject json = new JSONObject(data);
                                                        // The `data` field holds the WeChat order as a JSON
                                                        // string, so it is parsed a second time before its
                                                        // fields are read.
                                                        JSONObject object = new JSONObject(json.getString("data"));
                                                        PayReq req = new PayReq();
                                                        req.appId = object.getString("appid");
                                                        req.partnerId = object.getString("partnerid");
                                                        req.prepayId = object.getString("prepayid");
                                                        req.nonceStr = object.getString("noncestr");
                                                        req.timeStamp = object.getString("timestamp");
                                                        req.packageValue = object.getString("package");
                                                        req.sign = object.getString("sign");
                                                        req.extData = "app data";
                                                        // The WeChat result does not come back here. It
                                                        // comes back as a "WechatPay" EventBus event handled
                                                        // by `PayEvent`.
                                                        TKApplication.api.sendReq(req);


                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onAliPaySuccess(String data) {
                                                    try {

                                                        JSONObject object = new JSONObject(data);
                                                        String message = object.getString("message");
                                                        // Keeps the text from "app_id" to the end as the
                                                        // Alipay order string. If "app_id" is absent,
                                                        // `indexOf` gives -1 and `substring` throws, which
                                                        // the catch below absorbs.
                                                        int i = message.indexOf("app_id");
                                                        final String param = message.substring(i);
                                                        //支付宝支付
                                                        Runnable payRunnable = new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                // `PayTask.pay` blocks until the Alipay flow ends,
                                                                // so it runs on the worker thread started below, not
                                                                // on the UI thread.
                                                                PayTask alipay = new PayTask(activity);
                                                                String result = alipay.pay(param, true);

                                                                Message msg = new Message();
                                                                msg.what = SDK_PAY_FLAG;
                                                                msg.obj = result;
                                                                Log.e("SDK_PAY_FLAG", result);
                                                                // Hands the raw result string to `mHandler`, so the
                                                                // result is handled and toasts are shown on the main
                                                                // thread.
                                                                mHandler.sendMessage(msg);
                                                            }
                                                        };

                                                        //在子线程中发起支付
                                                        Thread payThread = new Thread(payRunnable);
                                                        payThread.start();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onOverPaySuccess(String data) {
                                                    // Here the dialog itself reports success, so the
                                                    // join request runs without any SDK payment.
                                                    JoinShopGroup();
                                                }
                                            });
                                            // Shown through the framework (non-support) fragment
                                            // manager under a fixed tag.
                                            dialog.show(getFragmentManager(), "CreatFirendsGroupFragmentDialog");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(@NotNull String errorInfo) {
                                        ToastUtils.showShortToast(activity, errorInfo);
                                        if (mDialog.isShowing())
                                            mDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onError(@NotNull String errorInfo) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                ToastUtils.showShortToast(JoinShopGroupActivity.this, errorInfo);
                            }
                        });
                    } else {
                        // Same deep link as in `JoinShopGroup`, but built from the tapped item.
                        // This activity stays open underneath.
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                                .appendQueryParameter("targetId", item.getGroupid()).appendQueryParameter("title", item.getName())
                                .build();
                        startActivity(new Intent("android.intent.action.VIEW", uri));
                    }
                }
            });
            // Attaching the adapter only here means the `RecyclerView` shows nothing until the
            // first successful response.
            mShopGroup_ll.setAdapter(adapter);
        } else {
            // Passes the same `list` instance the adapter already holds, so the call only serves
            // to refresh its display.
            adapter.setNewData(list);
        }
    }

    /**
     * Identifies Alipay results among messages handled by `mHandler`. Any other `what` value falls
     * to the default case and is ignored.
     */
    private final int SDK_PAY_FLAG = 101;

    /**
     * 支付回调
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw Alipay result string, from which the status, result text and
                    // memo are read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.e("获取到了payRusult", "payResult" + payResult.toString());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("1111119000result", "resutl为:" + resultInfo + "\n" + "resultStatus" + resultStatus + "\n" + "mome" + memo);
                        JoinShopGroup();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShortToast(JoinShopGroupActivity.this, "支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败
                            ToastUtils.showShortToast(JoinShopGroupActivity.this, "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onError(@NotNull String errorInfo) {
        if (mDialog.isShowing())
            mDialog.dismiss();
        DataIsSuccess(false);
        ToastUtils.showShortToast(this, errorInfo);
    }

    /**
     * Ends the refresh if one is running, otherwise a load-more if one is running. When neither is
     * active, as on the first load or a tab switch, it does nothing.
     */
    private void DataIsSuccess(boolean isSuccess) {
        if (smart.isRefreshing())
            smart.finishRefresh(isSuccess);
        else if (smart.isLoading())
            smart.finishLoadMore(isSuccess);
    }
}
