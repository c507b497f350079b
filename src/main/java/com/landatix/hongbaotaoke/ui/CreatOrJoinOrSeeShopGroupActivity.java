package com.landatix.hongbaotaoke.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.alipay.PayResult;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.CreateGroupSBean;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.JoinShopGroupBean;
import com.landatix.hongbaotaoke.bean.MineInfoBean;
import com.landatix.hongbaotaoke.bean.SettingInfoBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 创建店铺群，加入店铺群，查看店铺群
 */
public class CreatOrJoinOrSeeShopGroupActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    /**
     * Built with this activity as its view; onInfoSuccess and onError further down are the
     * IHongBaoView callbacks this class implements.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    /**
     * ShopDetailResult keeps the raw intent JSON, and each group-info callback parses it again for
     * the title; shopName is that title, and shopName + "群" is the group name used in every
     * group-info query.
     */
    private String ShopDetailResult, shopName;
    /**
     * GroupNumText_tv and GroupNum_tv are hidden in create mode, because a group that does not
     * exist yet has no member count.
     */
    private TextView title_tv, Interest_tv, Name_tv, GroupNumText_tv, GroupNum_tv, GoodsName_tv, FinalPrice_tv, TiXing_tv, JoinOrSee_tv, TiXingBaiFenBi_tv;
    private ImageView back_iv;
    private CustomRoundAngleImageView headimgurl;
    private LinearLayout Title_LinearLayout;
    /**
     * One progress dialog is shared by every request. Each request shows it only if it is not
     * showing, and each callback dismisses it only if it is showing, so nested and chained
     * requests never show or dismiss it twice.
     */
    private XProgressDialog mDialog;
    /**
     * Stays 0 until the shop-group check answers with a known result. With 0, neither the action
     * button's switch nor JoinOrSeeShopGroup matches any case, so clicks do nothing.
     */
    private int type = 0;//1 创建 2加入 3查看
    /**
     * A new dialog instance is created on every create or join click, and its listener captures
     * the current type's follow-up.
     */
    private CreatFirendsGroupFragmentDialog statusFragmentDialog;
    /**
     * Set only from the user-info response in onClick. The create branch of JoinOrSeeShopGroup
     * reads its id and avatar, so creating requires that click path to run first.
     */
    private MineInfoBean mineInfoBean;
    /**
     * Filled by requestShopGroupInfo in all three modes; the join and view actions read group_id
     * from it and refuse to run while it is null.
     */
    private JoinShopGroupBean shopGroupBean;

    @Override
    protected int onGetResId() {
        // The layout must contain every view id looked up in onInit, or findViewById returns null
        // and the later setText calls throw.
        return R.layout.activity_creat_join_see_shopgroup;
    }

    @Override
    protected void onInit() {
        // Registered here and unregistered in onDestroy, so PayEvent receives WeChat payment
        // results only while this activity is alive.
        EventBus.getDefault().register(this);
        mDialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        // The user cannot dismiss the progress dialog by tapping outside it, so it blocks input
        // until a callback dismisses it.
        mDialog.setCanceledOnTouchOutside(false);
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setText("店铺群");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);

        headimgurl = findViewById(R.id.headimgurl);
        Name_tv = findViewById(R.id.Name_tv);
        Interest_tv = findViewById(R.id.Interest_tv);
        GroupNumText_tv = findViewById(R.id.GroupNumText_tv);
        GroupNum_tv = findViewById(R.id.GroupNum_tv);
        GoodsName_tv = findViewById(R.id.GoodsName_tv);
        FinalPrice_tv = findViewById(R.id.FinalPrice_tv);
        TiXing_tv = findViewById(R.id.TiXing_tv);
        TiXingBaiFenBi_tv = findViewById(R.id.TiXingBaiFenBi_tv);
        JoinOrSee_tv = findViewById(R.id.JoinOrSee_tv);
        JoinOrSee_tv.setOnClickListener(this);

        // The extra is expected to hold JSON with data.shopInfo.shopTitle. Each level is read with
        // getString and parsed again as a JSONObject.
        ShopDetailResult = getIntent().getStringExtra("ShopDetailResult");
        try {
            JSONObject resultObject = new JSONObject(ShopDetailResult);
            JSONObject dataObject = new JSONObject(resultObject.getString("data"));
            JSONObject shopInfoObject = new JSONObject(dataObject.getString("shopInfo"));//店铺信息
            shopName = shopInfoObject.getString("shopTitle");
            // If the extra is missing or any key is absent, the exception is caught before this
            // point. In that case no dialog is shown, no request is sent, and type stays 0.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            presenter.requestJudgeShopIsBeing(shopName);//查询是否创建
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title bar is padded by the status bar height so that it stays below the status bar
        // once the layout is drawn underneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置布局顶进状态栏
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            //状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            //布局延伸到状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is needed because EventBus holds a reference to every registered
        // subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付success返回
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean bean) {
        // Any EventBusBean posted to the default bus reaches this method, so the view name
        // restricts handling to WeChat payment results. Flag 0 continues the flow, flag -1 shows a
        // failure toast, and any other value shows a cancel toast.
        if (bean.getView_name().equals("WechatPay")) {
            if (bean.getFlag() == 0) {//微信支付回调
                // JoinOrSeeShopGroup acts on the current type, so this one handler completes both
                // a paid create and a paid join.
                JoinOrSeeShopGroup();
            } else if (bean.getFlag() == -1) {
                ToastUtils.showShortToast(this, "支付失败");
            } else {
                ToastUtils.showShortToast(this, "用户取消");
            }
        }
    }

    /**
     * 执行创建、加入操作
     */
    private void JoinOrSeeShopGroup() {
        // Only types 1 and 2 are handled. View mode opens the conversation directly in onClick and
        // never arrives here.
        switch (type) {
            case 1://创建
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                // The group name is the displayed text (shop title plus 群). groupid is sent as an
                // empty string, and the creator's id and avatar come from mineInfoBean.
                Map<String, String> CreatParmas = new HashMap<>();
                // If mineInfoBean is null, the exception is caught and the request is still sent
                // with only the entries put before the failure.
                try {
                    CreatParmas.put("name", Name_tv.getText().toString());
                    CreatParmas.put("type", "Public");
                    CreatParmas.put("groupid", "");
                    CreatParmas.put("user_id", mineInfoBean.getId());
                    CreatParmas.put("faceurl", mineInfoBean.getHeadimgurl());
                    CreatParmas.put("style", "5");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // There are two chained requests: create the group, then call requestGroupMaster
                // with the new groupid and user_id from the create response. The conversation
                // opens only when both succeed.
                presenter.requestCreatFriendsGroup(CreatParmas, new HongBaoPresenter.OnListener() {
                    @Override
                    public void onSuccess(@NotNull String data) {
                        Log.e("CreatParmas1", data);
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // The create response supplies the groupid, user_id and name used in both
                        // the second request and the conversation URI.
                        CreateGroupSBean bean = new Gson().fromJson(data, CreateGroupSBean.class);
                        // The dialog is dismissed after the first request and shown again for the
                        // second, so it stays visible until the chain ends.
                        if (!mDialog.isShowing()) {
                            mDialog.show();
                        }
                        presenter.requestGroupMaster(bean.getData().getGroupid(), bean.getData().getUser_id(), new HongBaoPresenter.OnListener() {
                            @Override
                            public void onSuccess(@NotNull String data) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                        .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                                        .appendQueryParameter("targetId", bean.getData().getGroupid())
                                        .appendQueryParameter("title", bean.getData().getName()).build();
                                // This implicit VIEW intent goes to whichever activity declares
                                // the rong scheme and path. finish() removes this screen so that
                                // Back does not return to the payment card.
                                startActivity(new Intent("android.intent.action.VIEW", uri));
                                finish();
                            }

                            @Override
                            public void onError(@NotNull String errorMessage) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onError(@NotNull String errorMessage) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
                    }
                });
                break;
            case 2://加入
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                // Joins by the group_id taken from the group-info response that onInfoSuccess
                // stored.
                presenter.requestJoinShopGroup(shopGroupBean.getData().getGroup_id(), new HongBaoPresenter.OnListener() {
                    @Override
                    public void onSuccess(@NotNull String data) {
                        Log.e("11111111111", data);
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // The conversation title is the displayed name (shop title plus 群), not a
                        // name returned by the join response.
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                                .appendQueryParameter("targetId", shopGroupBean.getData().getGroup_id())
                                .appendQueryParameter("title", Name_tv.getText().toString()).build();
                        startActivity(new Intent("android.intent.action.VIEW", uri));
                        finish();
                    }

                    @Override
                    public void onError(@NotNull String errorMessage) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.JoinOrSee_tv://加入 或 支付
                // The mode set by the shop-group check decides the action. Type 0 matches no case,
                // so the click is ignored.
                switch (type) {
                    case 1://创建
                        if (!mDialog.isShowing()) {
                            mDialog.show();
                        }
                        // Settings and user info are fetched one after the other. The dialog stays
                        // up across both requests and is dismissed when user info arrives, or on
                        // either error.
                        presenter.requestSettingInfo(new HongBaoPresenter.OnListener() {
                            @Override
                            public void onSuccess(@NotNull String resultSetting) {
                                Log.e("SettingInfo", resultSetting);
                                presenter.requestUserInfo(new HongBaoPresenter.OnListener() {
                                    @Override
                                    public void onSuccess(@NotNull String result) {
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // Reads data.user, then reads its "data" member as
                                            // text and parses it with Gson. A missing level yields
                                            // null, the next call throws, the catch below swallows
                                            // it, and no payment dialog appears.
                                            JSONObject JSONUserEntity = jsonObject.optJSONObject("data").optJSONObject("user");
                                            String DataString = JSONUserEntity.optString("data");
                                            mineInfoBean = new Gson().fromJson(DataString, MineInfoBean.class);
                                            // The settings response is passed to the payment
                                            // dialog as the Parcelable "bean". Its data object
                                            // must therefore be Parcelable.
                                            SettingInfoBean SettingInfo = new Gson().fromJson(resultSetting, SettingInfoBean.class);
                                            statusFragmentDialog = new CreatFirendsGroupFragmentDialog();
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("bean", SettingInfo.getData());
                                            // Create passes 6 and join passes 5; apart from this
                                            // value, the two click paths are identical.
                                            bundle.putInt("type", 6);
                                            bundle.putString("name", Name_tv.getText().toString());
                                            statusFragmentDialog.setArguments(bundle);
                                            // The dialog reports one of three outcomes. onSuccess
                                            // carries a WeChat order, onAliPaySuccess carries an
                                            // Alipay order, and onOverPaySuccess calls
                                            // JoinOrSeeShopGroup at once with no external payment
                                            // app.
                                            statusFragmentDialog.setOnRequestSuccessListener(new CreatFirendsGroupFragmentDialog.OnRequestSuccessListener() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    try {
                                                        //调起微信支付
                                                        JSONObject jsonObject = new JSONObject(data);
                                                        // The order sits under "data", and its keys map one
                                                        // to one onto PayReq fields. A missing key throws
                                                        // and is caught, so WeChat is never opened.
                                                        jsonObject = new JSONObject(jsonObject.getString("data"));
                                                        PayReq request = new PayReq();
                                                        request.appId = jsonObject.getString("appid");
                                                        request.partnerId = jsonObject.getString("partnerid");
                                                        request.prepayId = jsonObject.getString("prepayid");
                                                        request.nonceStr = jsonObject.getString("noncestr");
                                                        request.timeStamp = jsonObject.getString("timestamp");
                                                        request.packageValue = jsonObject.getString("package");
                                                        request.sign = jsonObject.getString("sign");
                                                        request.extData = "app data";
                                                        // The WeChat outcome is not returned here; PayEvent
                                                        // handles it when the WechatPay event arrives.
                                                        TKApplication.api.sendReq(request);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onAliPaySuccess(String data) {
                                                    try {
                                                        //调起支付宝支付
                                                        JSONObject jsonObject = new JSONObject(data);
                                                        //用服务端返回的message字段中从app_id起的部分作为支付参数
                                                        final String paydata = jsonObject.getString("message");
                                                        // For example, the message
                                                        // "ok:app_id=2021&biz_content=..." gives
                                                        // "app_id=2021&biz_content=...". If "app_id" is
                                                        // absent, indexOf returns -1, substring throws, and
                                                        // the catch prevents any payment from starting.
                                                        String SPydata = paydata.substring(paydata.indexOf("app_id"));
                                                        // PayTask.pay blocks until the Alipay flow ends. Its
                                                        // result is handed to mHandler so that it is handled
                                                        // on the main thread.
                                                        Runnable payRunnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                PayTask alipay = new PayTask(CreatOrJoinOrSeeShopGroupActivity.this);
                                                                String result = alipay.pay(SPydata, true);
                                                                Message message = new Message();
                                                                // The what value must equal SDK_PAY_FLAG, the only
                                                                // case mHandler handles; the raw result string
                                                                // travels in obj.
                                                                message.what = SDK_PAY_FLAG;
                                                                message.obj = result;
                                                                Log.e("SDK_PAY_FLAG", result);
                                                                mHandler.sendMessage(message);
                                                            }
                                                        };
                                                        // 必须异步调用
                                                        Thread payThread = new Thread(payRunnable);
                                                        payThread.start();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onOverPaySuccess(String data) {
                                                    // No external payment is involved here, so the
                                                    // create request is sent right away.
                                                    JoinOrSeeShopGroup();//创建
                                                }
                                            });
                                            statusFragmentDialog.show(getFragmentManager(), "CreatFirendsGroupFragmentDialog");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(@NotNull String errorMessage) {
                                        // A user-info failure shows the server message, and no
                                        // payment dialog is created.
                                        ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(@NotNull String errorMessage) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
                            }
                        });
                        break;
                    case 2://加入
                        // shopGroupBean is null if the group-info request failed or has not
                        // returned yet; joining needs its group_id.
                        if (shopGroupBean == null) {
                            ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, "获取群信息失败");
                            break;
                        }
                        if (!mDialog.isShowing()) {
                            mDialog.show();
                        }
                        // Same sequence as the create path. Only the dialog type and the follow-up
                        // of onOverPaySuccess (join instead of create) differ.
                        presenter.requestSettingInfo(new HongBaoPresenter.OnListener() {
                            @Override
                            public void onSuccess(@NotNull String resultSetting) {
                                Log.e("SettingInfo", resultSetting);
                                presenter.requestUserInfo(new HongBaoPresenter.OnListener() {
                                    @Override
                                    public void onSuccess(@NotNull String result) {
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            JSONObject JSONUserEntity = jsonObject.optJSONObject("data").optJSONObject("user");
                                            String DataString = JSONUserEntity.optString("data");
                                            mineInfoBean = new Gson().fromJson(DataString, MineInfoBean.class);
                                            SettingInfoBean SettingInfo = new Gson().fromJson(resultSetting, SettingInfoBean.class);
                                            statusFragmentDialog = new CreatFirendsGroupFragmentDialog();
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("bean", SettingInfo.getData());
                                            // The join path passes 5 where the create path passes
                                            // 6; the name argument is the same displayed group
                                            // name.
                                            bundle.putInt("type", 5);
                                            bundle.putString("name", Name_tv.getText().toString());
                                            statusFragmentDialog.setArguments(bundle);
                                            statusFragmentDialog.setOnRequestSuccessListener(new CreatFirendsGroupFragmentDialog.OnRequestSuccessListener() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    try {
                                                        //调起微信支付
                                                        JSONObject jsonObject = new JSONObject(data);
                                                        jsonObject = new JSONObject(jsonObject.getString("data"));
                                                        PayReq request = new PayReq();
                                                        request.appId = jsonObject.getString("appid");
                                                        request.partnerId = jsonObject.getString("partnerid");
                                                        request.prepayId = jsonObject.getString("prepayid");
                                                        request.nonceStr = jsonObject.getString("noncestr");
                                                        request.timeStamp = jsonObject.getString("timestamp");
                                                        request.packageValue = jsonObject.getString("package");
                                                        request.sign = jsonObject.getString("sign");
                                                        request.extData = "app data";
                                                        // As in the create path, the WeChat result comes
                                                        // back through PayEvent, which then runs the join
                                                        // request.
                                                        TKApplication.api.sendReq(request);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onAliPaySuccess(String data) {
                                                    try {
                                                        //调起支付宝支付
                                                        JSONObject jsonObject = new JSONObject(data);
                                                        //用服务端返回的message字段中从app_id起的部分作为支付参数
                                                        final String paydata = jsonObject.getString("message");
                                                        // The same app_id trimming as in the create path; a
                                                        // missing "app_id" throws and is caught, so no
                                                        // payment starts.
                                                        String SPydata = paydata.substring(paydata.indexOf("app_id"));
                                                        Runnable payRunnable = new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                PayTask alipay = new PayTask(CreatOrJoinOrSeeShopGroupActivity.this);
                                                                String result = alipay.pay(SPydata, true);
                                                                Message message = new Message();
                                                                message.what = SDK_PAY_FLAG;
                                                                message.obj = result;
                                                                Log.e("SDK_PAY_FLAG", result);
                                                                mHandler.sendMessage(message);
                                                            }
                                                        };
                                                        // 必须异步调用
                                                        Thread payThread = new Thread(payRunnable);
                                                        payThread.start();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onOverPaySuccess(String data) {
                                                    // A payment the dialog completes itself leads
                                                    // straight to the join request.
                                                    JoinOrSeeShopGroup();//支付加入
                                                }
                                            });
                                            statusFragmentDialog.show(getFragmentManager(), "CreatFirendsGroupFragmentDialog");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(@NotNull String errorMessage) {
                                        ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(@NotNull String errorMessage) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
                            }
                        });
                        break;
                    // Viewing needs no payment or server call, only the stored group id.
                    case 3: {//查看
                        if (shopGroupBean == null) {
                            ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, "获取群信息失败");
                            break;
                        }
                        // Same conversation URI format as after create or join. The title is the
                        // displayed group name.
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                                .appendQueryParameter("targetId", shopGroupBean.getData().getGroup_id())
                                .appendQueryParameter("title", Name_tv.getText().toString()).build();
                        startActivity(new Intent("android.intent.action.VIEW", uri));
                        finish();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Tags Alipay result messages; it is the only what value mHandler handles, and it is read by
     * the payment threads started in onClick.
     */
    private final int SDK_PAY_FLAG = 101;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it. The activity is
     * constructed on the main thread, so handleMessage can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the raw result string returned by PayTask.pay. Only
                    // resultStatus decides the outcome; result and memo are only logged.
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.e("获取到了payRusult", "payResult" + payResult.toString());
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String mome = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("1111119000result", "resutl为:" + resultInfo + "\nresultStatus" + resultStatus + "\nmome" + mome);
                        // Success runs the same create or join step as a WeChat flag of 0, chosen
                        // by the current type.
                        JoinOrSeeShopGroup();//支付加入
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, "支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, "支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onInfoSuccess(@NotNull String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int flag = jsonObject.optInt("code");
            if (flag == 1001) {//群主
                // The owner case switches to view mode; the card is then filled the same way as
                // for join, but the button only opens the group.
                type = 3;
                // The query name is shopName + "群", the same text that Name_tv shows.
                presenter.requestShopGroupInfo(shopName + "群", new HongBaoPresenter.OnListener() {
                    @Override
                    public void onSuccess(@NotNull String data) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        try {
                            shopGroupBean = new Gson().fromJson(data, JoinShopGroupBean.class);
                            // For example, store_add 5 gives "购物得红包利率+5%"; the same value is shown
                            // again as the percentage in the reminder line.
                            Interest_tv.setText("购物得红包利率+" + shopGroupBean.getData().getStore_add() + "%");
                            // The title is parsed again from the intent JSON instead of reusing
                            // shopName; it gives the same text.
                            JSONObject resultObject = new JSONObject(ShopDetailResult);
                            JSONObject dataObject = new JSONObject(resultObject.getString("data"));
                            JSONObject shopInfoObject = new JSONObject(dataObject.getString("shopInfo"));//店铺信息
                            Name_tv.setText(shopInfoObject.getString("shopTitle") + "群");
                            GlideUtil.setGlide(CreatOrJoinOrSeeShopGroupActivity.this, shopGroupBean.getData().getHeadimgurl(), headimgurl);
                            // Appending "" makes a String, because setText with an int would look
                            // up a string resource id.
                            GroupNum_tv.setText(shopGroupBean.getData().getNumber() + "");
                            TiXing_tv.setText("创建店铺群后，购买该店铺所有商品都享受");
                            TiXingBaiFenBi_tv.setText(shopGroupBean.getData().getStore_add() + "%");
                            // In view mode the button only opens the existing conversation.
                            JoinOrSee_tv.setText("查看店铺群");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NotNull String errorMessage) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
                    }
                });
            } else if (flag == 1002) {//加入
                // Join mode shows the member count and the join price, then charges through the
                // payment dialog before joining.
                type = 2;
                presenter.requestShopGroupInfo(shopName + "群", new HongBaoPresenter.OnListener() {
                    @Override
                    public void onSuccess(@NotNull String data) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        try {
                            shopGroupBean = new Gson().fromJson(data, JoinShopGroupBean.class);
                            Interest_tv.setText("购物得红包利率+" + shopGroupBean.getData().getStore_add() + "%");
                            JSONObject resultObject = new JSONObject(ShopDetailResult);
                            JSONObject dataObject = new JSONObject(resultObject.getString("data"));
                            JSONObject shopInfoObject = new JSONObject(dataObject.getString("shopInfo"));//店铺信息
                            Name_tv.setText(shopInfoObject.getString("shopTitle") + "群");
                            GlideUtil.setGlide(CreatOrJoinOrSeeShopGroupActivity.this, shopGroupBean.getData().getHeadimgurl(), headimgurl);
                            GroupNum_tv.setText(shopGroupBean.getData().getNumber() + "");
                            TiXing_tv.setText("创建店铺群后，购买该店铺所有商品都享受");
                            TiXingBaiFenBi_tv.setText(shopGroupBean.getData().getStore_add() + "%");
                            // For example, join 9.9 gives "支付9.9元加入店铺群".
                            JoinOrSee_tv.setText("支付" + shopGroupBean.getData().getJoin() + "元加入店铺群");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NotNull String errorMessage) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(@NotNull String errorMessage) {
        // Any error from the shop-group check is treated as "no group yet", and the screen
        // switches to create mode.
        type = 1;
        GroupNumText_tv.setVisibility(View.GONE);
        GroupNum_tv.setVisibility(View.GONE);
        // Group info is still requested by name, because its store_add and value_add supply the
        // interest rate and the creation price shown on the card.
        presenter.requestShopGroupInfo(shopName + "群", new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String data) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                try {
                    // shopGroupBean is stored here too, but the create step uses the ids from the
                    // server's create response rather than this bean.
                    shopGroupBean = new Gson().fromJson(data, JoinShopGroupBean.class);
                    Interest_tv.setText("购物得红包利率+" + shopGroupBean.getData().getStore_add() + "%");
                    JSONObject resultObject = new JSONObject(ShopDetailResult);
                    JSONObject dataObject = new JSONObject(resultObject.getString("data"));
                    JSONObject shopInfoObject = new JSONObject(dataObject.getString("shopInfo"));//店铺信息
                    Name_tv.setText(shopInfoObject.getString("shopTitle") + "群");
                    TiXing_tv.setText("创建店铺群后，购买该店铺所有商品都享受");
                    TiXingBaiFenBi_tv.setText(shopGroupBean.getData().getStore_add() + "%");
                    // For example, value_add 19.9 gives "支付19.9元创建店铺群". Unlike the other two
                    // modes, this mode loads no head image or member count.
                    JoinOrSee_tv.setText("支付" + shopGroupBean.getData().getValue_add() + "元创建店铺群");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull String errorMessage) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastUtils.showShortToast(CreatOrJoinOrSeeShopGroupActivity.this, errorMessage);
            }
        });
    }
}
