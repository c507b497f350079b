/*
 * Shows a two-tab list of VIP goods and handles buying them through Alipay, WeChat or other
 * adapter-reported payments. Each load clears the shared list, cancels the first adapter's timers
 * and asks the presenter for the current tab, sending `type` as a string. The reply arrives in
 * onInfoSuccess, where Gson appends the items to the list, and `type` then picks one of two
 * adapters. Alipay runs on a worker thread and posts its result to mHandler, while WeChat results
 * arrive as EventBus events. Every confirmed payment goes through Success, which stores the new
 * `level_id` and `commissionRate` and reloads the list.
 */
package com.landatix.hongbaotaoke.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.VipGoodsAdapter;
import com.landatix.hongbaotaoke.adapter.VipGoodsJPTJAdapter;
import com.landatix.hongbaotaoke.alipay.PayResult;
import com.landatix.hongbaotaoke.base.BaseTabFragment;
import com.landatix.hongbaotaoke.bean.BroatcastmBean;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.VipGoodsBean;
import com.landatix.hongbaotaoke.bean.ZGRefreshBean;
import com.landatix.hongbaotaoke.dialogs.JPTJBecomeVipFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.QGErrorFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.QGSuccessFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.ui.VipGoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.VipGoodsShipActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.BarrageView;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Acts as the presenter's view, so request results come back through onInfoSuccess and onError,
 * and it also receives tab clicks from both tab headers.
 */
public class ZhangGuiFragment extends BaseTabFragment implements View.OnClickListener, IHongBaoView {
    /**
     * Built when the fragment object is constructed, with this fragment passed as the view that
     * receives its callbacks.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * Holds 1 or 2; it is both the request parameter and the selector between the two adapters
     * when a response is handled.
     */
    private int type = 1;//1.YQG 2.精品推荐
    private TextView yqg_tv, jptj_tv;
    private View yqg_v, jptj_v;
    private VipGoodsAdapter adapter;
    private VipGoodsJPTJAdapter mJptjAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared instance handed out by oldInstance.
     */
    static ZhangGuiFragment sHome;
    /**
     * One list backs both adapters, and the item-click lambdas index into it by position, so it
     * must hold the items currently on screen.
     */
    private List<VipGoodsBean.DataBeanX.DataBean> list = new ArrayList<>();
    private BarrageView mBarrageView;
    /**
     * Collects barrage entries; while it is non-empty, getBarrage sends no further requests.
     */
    List<BroatcastmBean.DataBeanX.DataBean> userlist = new ArrayList<>();
    private XProgressDialog mDialog;

    /**
     * Creates the shared instance on first call, with a second null check inside the class lock so
     * that two racing callers end up with one object; later calls return that same object.
     */
    public static ZhangGuiFragment oldInstance() {
        if (sHome == null) {
            synchronized (ZhangGuiFragment.class) {
                if (sHome == null) {
                    sHome = new ZhangGuiFragment();
                }
            }
        }
        return sHome;
    }

    @Override
    protected int onGetViewResId() {
        return R.layout.fragment_zhanggui;
    }

    @Override
    protected void onGetInstance(View view) {
        // Needed for PayEvent and RefreshEvent to receive events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Must exist before onInit runs, because getListDataA shows and hides this dialog.
        mDialog = new XProgressDialog(getActivity(), R.style.Dialog_Fullscreen);
        mDialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.YQG_ll).setOnClickListener(this);
        view.findViewById(R.id.JPTJ_ll).setOnClickListener(this);
        yqg_tv = view.findViewById(R.id.YQG_tv);
        jptj_tv = view.findViewById(R.id.JPTJ_tv);
        yqg_v = view.findViewById(R.id.YQG_v);
        jptj_v = view.findViewById(R.id.JPTJ_v);
        recyclerView = view.findViewById(R.id.vip_goods_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);//禁止滑动
        mBarrageView = view.findViewById(R.id.barrageView);
    }

    @Override
    protected void onInit(View view) {
        // First load uses the default type 1.
        getListDataA();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.YQG_ll:
                // Clicking the tab that is already active does nothing, so no duplicate request is
                // sent.
                if (type != 1) {
                    type = 1;
                    // onInfoSuccess appends rather than replaces, so the list is emptied before
                    // every reload or the old items would stay in front of the new ones.
                    list.clear();
                    yqg_tv.setTextColor(getActivity().getResources().getColor(R.color.ThemColor));
                    yqg_v.setVisibility(View.VISIBLE);
                    jptj_tv.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                    jptj_v.setVisibility(View.INVISIBLE);
                    if (adapter != null) {
                        // Only the type-1 adapter has timers to stop; they are cancelled before
                        // its data is replaced.
                        adapter.cancelAllTimers();
                    }
                    getListDataA();
                }
                break;
            case R.id.JPTJ_ll://精品推荐
                if (type != 2) {
                    // `level_id` is written by Success after a payment; 0 is used when nothing has
                    // been cached yet.
                    int level_id = CacheData.getLoadCache(getActivity()).getInt("level_id", 0);
                    // For example, a cached `level_id` of 2 switches tabs directly, while 0 or 1
                    // first shows the become-VIP dialog.
                    if (level_id > 1) {//VIP会员
                        type = 2;
                        list.clear();
                        yqg_tv.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                        yqg_v.setVisibility(View.INVISIBLE);
                        jptj_tv.setTextColor(getActivity().getResources().getColor(R.color.ThemColor));
                        jptj_v.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.cancelAllTimers();
                        }
                        getListDataA();
                    } else {//非VIP会员弹出开通提示
                        // The non-VIP branch still switches to tab 2 and loads it; the only
                        // difference from the VIP branch is the dialog shown on top.
                        JPTJBecomeVipFragmentDialog dialog = new JPTJBecomeVipFragmentDialog();
                        dialog.show(getActivity().getFragmentManager(), "JPTJBecomeVipFragmentDialog");
                        type = 2;
                        list.clear();
                        yqg_tv.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                        yqg_v.setVisibility(View.INVISIBLE);
                        jptj_tv.setTextColor(getActivity().getResources().getColor(R.color.ThemColor));
                        jptj_v.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.cancelAllTimers();
                        }
                        getListDataA();
                    }

                }
                break;
        }
    }

    /**
     * Shows the progress dialog only if it is not already up, so back-to-back reloads do not stack
     * dialogs; for example, type 2 is sent as "2".
     */
    private void getListDataA() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        presenter.requestVipGoodsList(type + "", getActivity());
    }

    @Override
    public void onInfoSuccess(@NotNull String msg) {
        // Logs the raw response body before parsing.
        Log.e("11111111ZGGoods", msg);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The items sit two levels deep, in data.data of the response.
        VipGoodsBean bean = new Gson().fromJson(msg, VipGoodsBean.class);
        list.addAll(bean.getData().getData());
        // The adapter is chosen by `type` as it is when the reply arrives, not when the request
        // was sent.
        if (type == 1) {
            // The type-1 adapter and its listeners are created once; later replies reuse it
            // through setNewData.
            if (adapter == null) {
                adapter = new VipGoodsAdapter(getActivity(), type, list);
                adapter.setOnItemClickListener((adapter, view, position) -> {
                    // Request code 6 opens the detail screen; onActivityResult reloads when that
                    // screen finishes with result code 6.
                    startActivityForResult(new Intent(getActivity(), VipGoodsDetailActivity.class)
                            .putExtra("goods_id", list.get(position).getId())
                            .putExtra("type", list.get(position).getGoods_form()), 6);
                });
                adapter.setListener(new VipGoodsAdapter.OnListener() {
                    @Override
                    public void onAliPaySuccess(String message) {
                        // The payload is JSON whose `message` field holds the order text;
                        // everything from the first "app_id" onward is passed to Alipay. If
                        // parsing fails or "app_id" is missing, the exception is caught here and
                        // only printed.
                        try {
                            final JSONObject jsonObject = new JSONObject(message);
                            final String x = jsonObject.getString("message");
                            final String paydata = x.substring(x.indexOf("app_id"));
                            // PayTask.pay blocks until the user finishes in the Alipay UI, so it
                            // runs on a new thread and hands its result string back through
                            // mHandler.
                            Runnable payRunnable = () -> {
                                PayTask alipay = new PayTask(getActivity());
                                String result = alipay.pay(paydata, true);
                                Message msg = new Message();
                                // handleMessage switches on this tag to recognise a payment
                                // result.
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                Log.e("SDK_PAY_FLAG", result);
                                mHandler.sendMessage(msg);
                            };
                            // 在子线程中调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onOverPaySuccess(String msg) {
                        // A payment reported as finished by the adapter goes straight to Success,
                        // with no Alipay round trip.
                        Success();
                    }

                    @Override
                    public void GoJXGoods() {
                        // Switches to tab 2 the same way as the tab click, but skips the level_id
                        // check and the become-VIP dialog.
                        type = 2;
                        list.clear();
                        yqg_tv.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                        yqg_v.setVisibility(View.INVISIBLE);
                        jptj_tv.setTextColor(getActivity().getResources().getColor(R.color.ThemColor));
                        jptj_v.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.cancelAllTimers();
                        }
                        getListDataA();
                    }

                    @Override
                    public void Refresh() {
                        // Reloads the current tab without changing `type`.
                        list.clear();
                        if (adapter != null) {
                            adapter.cancelAllTimers();
                        }
                        getListDataA();
                    }

                    @Override
                    public void GoPanicBuying(VipGoodsBean.DataBeanX.DataBean item) {
                        // The purchase request is sent only when `is_participation` is 1; any
                        // other value just shows the come-back-tomorrow toast.
                        if (item.getIs_participation() == 1) {
                            presenter.requestGoPanicBuying(item.getId(), new HongBaoPresenter.OnListener() {
                                @Override
                                public void onSuccess(@NotNull String msg) {
                                    // The list is reloaded before the result dialog appears, so it
                                    // reflects the new purchase state.
                                    list.clear();
                                    if (adapter != null) {
                                        adapter.cancelAllTimers();
                                    }
                                    getListDataA();
                                    QGSuccessFragmentDialog dialog = new QGSuccessFragmentDialog();
                                    dialog.setListener(new QGSuccessFragmentDialog.OnListener() {
                                        @Override
                                        public void OnSuccessListener() {
                                            // Passes the item's own fields through to the shipping
                                            // screen, with `status` fixed at 1 and `is_replace`
                                            // fixed at 2.
                                            startActivity(new Intent(getActivity(), VipGoodsShipActivity.class)
                                                    .putExtra("goods_id", item.getId())
                                                    .putExtra("price", item.getPrice())
                                                    .putExtra("final_price", item.getFinal_price())
                                                    .putExtra("title", item.getTitle())
                                                    .putExtra("pic_url", item.getPic_url())
                                                    .putExtra("type", item.getGoods_form())
                                                    .putExtra("status", 1).putExtra("is_replace", 2));

                                        }

                                        @Override
                                        public void OnDismissListener() {

                                        }
                                    });
                                    dialog.show(getActivity().getFragmentManager(), "QGSuccessFragmentDialog");
                                }

                                @Override
                                public void onError(@NotNull String msg) {
                                    // On a failed purchase the list is also reloaded, to refresh
                                    // the purchase status shown.
                                    list.clear();
                                    if (adapter != null) {
                                        adapter.cancelAllTimers();
                                    }
                                    getListDataA();
                                    QGErrorFragmentDialog dialog = new QGErrorFragmentDialog();
                                    dialog.setListener(new QGErrorFragmentDialog.OnListener() {
                                        @Override
                                        public void OnMyKnowListener() {
                                            // Acknowledging the error dialog moves the user to tab
                                            // 2 and loads it.
                                            type = 2;
                                            list.clear();
                                            yqg_tv.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                                            yqg_v.setVisibility(View.INVISIBLE);
                                            jptj_tv.setTextColor(getActivity().getResources().getColor(R.color.ThemColor));
                                            jptj_v.setVisibility(View.VISIBLE);
                                            if (adapter != null) {
                                                adapter.cancelAllTimers();
                                            }
                                            getListDataA();
                                        }

                                        @Override
                                        public void OnDismissListener() {

                                        }
                                    });
                                    dialog.show(getActivity().getFragmentManager(), "QGErrorFragmentDialog");
                                }
                            });
                        } else {
                            ToastUtils.showShortToast(getActivity(), "请明天再来抢购！");
                        }

                    }

                    @Override
                    public void onConfirm(VipGoodsBean.DataBeanX.DataBean item) {

                    }
                });
                // Only reached on the first type-1 response, so the listeners above are attached
                // exactly once.
                recyclerView.setAdapter(adapter);
            } else {
                // Both tabs share one RecyclerView, so after a tab switch the right adapter is
                // attached again along with the new data.
                adapter.setNewData(list);
                recyclerView.setAdapter(adapter);
            }
        } else {
            // The tab-2 adapter gets only an item-click handler; it has no payment listener and no
            // timers to cancel.
            if (mJptjAdapter == null) {
                mJptjAdapter = new VipGoodsJPTJAdapter(getActivity(), type, list);
                mJptjAdapter.setOnItemClickListener((adapter, view, position) -> {
                    startActivityForResult(new Intent(getActivity(), VipGoodsDetailActivity.class)
                            .putExtra("goods_id", list.get(position).getId())
                            .putExtra("type", list.get(position).getGoods_form())
                            .putExtra("isReplace",list.get(position).getIs_replace()), 6);
                });
                recyclerView.setAdapter(mJptjAdapter);
            } else {
                mJptjAdapter.setNewData(list);
                recyclerView.setAdapter(mJptjAdapter);
            }

        }
    }

    @Override
    public void onError(@NotNull String msg) {
        // The list was already cleared before the request, so after an error the current tab shows
        // no items.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        ToastUtils.showShortToast(getActivity(), msg);

    }

    /**
     * WeChat results arrive on the main thread through EventBus. A flag of 0 means success, -1
     * means failure, and any other value is treated as a user cancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean eventBus) {
        // Events from other senders share this bean type and are ignored unless the view name is
        // "WechatPay".
        if (eventBus.getView_name().equals("WechatPay")) {
            if (eventBus.getFlag() == 0) {
                Success();
            } else if (eventBus.getFlag() == -1) {
                ToastUtils.showShortToast(getActivity(), "支付失败");
            } else {
                ToastUtils.showShortToast(getActivity(), "用户取消");
            }
        }
    }

    /**
     * Starts the level refresh and, without waiting for it, reloads the list and shows the success
     * toast. The cached level and commission rate are written later, when the server replies.
     */
    private void Success() {
        presenter.RefreshVipGrade(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String msg) {
                try {
                    JSONObject object = new JSONObject(msg);
                    // The `data` field is read as a string and then parsed as its own JSON object.
                    JSONObject object1 = new JSONObject(object.getString("data"));
                    SharedPreferences sp = CacheData.getLoadCache(getActivity());
                    SharedPreferences.Editor editor = sp.edit();
                    // Caches the new level so the tab-2 click check sees the upgrade right away.
                    editor.putInt("level_id", object1.getInt("level_id"));
                    editor.apply();
                    // The commission-rate request is sent only after the new level has been saved,
                    // so the two updates happen in that order.
                    presenter.requestCOMMISSIONRATE(new HongBaoPresenter.OnListener() {
                        @Override
                        public void onSuccess(@NotNull String msg) {
                            SharedPreferences sp = CacheData.getLoadCache(getActivity());
                            SharedPreferences.Editor editor = sp.edit();
                            try {
                                JSONObject object = new JSONObject(msg);
                                JSONObject object1 = new JSONObject(object.getString("data"));
                                // optString stores an empty string when `commissionRate` is
                                // absent; parse errors are ignored and nothing is written.
                                editor.putString("commissionRate", object1.optString("commissionRate"));
                                editor.apply();
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError(@NotNull String msg) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull String msg) {
                ToastUtils.showShortToast(getActivity(), msg);
            }
        });
        // This reload runs right away, before RefreshVipGrade answers.
        list.clear();
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        getListDataA();
        ToastUtils.showShortToast(getActivity(), "支付成功");
    }

    /**
     * Events whose `isRefresh` flag is false are ignored. When `isJPTuiJian` is true the fragment
     * switches to tab 2 before reloading; otherwise it reloads the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshEvent(ZGRefreshBean zgRefreshBean) {
        if (zgRefreshBean.isRefresh()) {
            if (zgRefreshBean.isJPTuiJian()) {
                type = 2;
                list.clear();
                yqg_tv.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                yqg_v.setVisibility(View.INVISIBLE);
                jptj_tv.setTextColor(getActivity().getResources().getColor(R.color.ThemColor));
                jptj_v.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.cancelAllTimers();
                }
                getListDataA();
            } else {
                list.clear();
                if (adapter != null) {
                    adapter.cancelAllTimers();
                }
                getListDataA();
            }

        }
    }

    /**
     * Set while a barrage request is in flight, so onResume does not start a second one.
     */
    private boolean isHavaData = false;

    @Override
    public void onResume() {
        super.onResume();
        // The barrage is requested from onResume, so returning to the screen retries it if it is
        // still empty.
        if (!isHavaData) {
            getBarrage();

        }
    }

    private void getBarrage() {
        // Once any entries have been loaded, no further barrage requests are made.
        if (userlist.size() < 1) {
            isHavaData = true;
            presenter.requestBarrage(new HongBaoPresenter.OnListener() {
                @Override
                public void onSuccess(@NotNull String msg) {
                    // The reply is used only while the fragment is visible, because it updates
                    // mBarrageView.
                    if (isVisible()) {
                        isHavaData = false;
                        Log.e("1111111111", msg);
                        BroatcastmBean bean = new Gson().fromJson(msg, BroatcastmBean.class);
                        // Entries are appended and the whole accumulated list is passed to the
                        // view.
                        userlist.addAll(bean.getData().getData());
                        mBarrageView.setSentenceList(userlist);
                    }

                }

                @Override
                public void onError(@NotNull String msg) {
                    // Clearing the flag lets the next onResume try again.
                    isHavaData = false;
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the fragment becomes visible while already resumed, such as a pager page
        // change; the first load comes from onInit, because isResumed is still false on earlier
        // calls.
        if (isVisibleToUser && isResumed()) {
            list.clear();
            if (adapter != null) {
                adapter.cancelAllTimers();
            }
            getListDataA();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onGetInstance, so events are no longer delivered to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            // Stops the type-1 adapter's timers so they no longer run after the fragment is gone.
            adapter.cancelAllTimers();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen started for a result that returns 6
        // triggers a reload.
        if (resultCode == 6) {
            list.clear();
            if (adapter != null) {
                adapter.cancelAllTimers();
            }
            getListDataA();
        }
    }

    /////////////////////////////////////支付宝支付
    private final int SDK_PAY_FLAG = 101;//支付宝支付结果标识

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment,
     * which is how pay results from the worker thread reach the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK string into a status, a result and a memo.
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.e("获取到了payRusult", "payResult" + payResult.toString());
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    String memo = payResult.getMemo();
                    // A confirmed Alipay payment shares the same Success path as WeChat and
                    // adapter-reported payments.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("1111119000result", "resutl为:" + result + "\nresultStatus" + resultStatus + "\nmome" + memo);
                        Success();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”代表支付结果确认中
                        ToastUtils.showShortToast(getActivity(), "支付结果确认中");

                    } else {
                        // 其他值判断为支付失败

                        ToastUtils.showShortToast(getActivity(), "支付失败");
                    }
                    break;
                }
                // Messages with any other tag are ignored.
                default:
                    break;
            }
        }
    };

}
