/*
 * Lets the user name a new group, pay the creation fee, and then creates the group and opens its
 * conversation. onInit requests the settings to label the button with the fee. A click runs
 * requestCheckFriendGroup and then a settings request without a listener; the flow continues in
 * onInfoSuccess, which loads the user profile and shows CreatFirendsGroupFragmentDialog to choose
 * a payment. The WeChat, Alipay and onOverPaySuccess paths each end in goKaiTong, reached through
 * PayEvent, mHandler or the dialog listener. goKaiTong creates the group, makes the creator
 * master, opens the group conversation and finishes with result code 6.
 */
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
import android.widget.EditText;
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
import com.landatix.hongbaotaoke.bean.MineInfoBean;
import com.landatix.hongbaotaoke.bean.SettingInfoBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.StatusBarUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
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
 * 点击创建群详情
 */
public class CreateFriendsGroupActivity extends BaseActivity implements View.OnClickListener, IHongBaoView {
    private LinearLayout Title_LinearLayout;
    private TextView title_tv;
    private ImageView back_iv;
    //创建群
    private TextView CreateFriendsGroup_tv;
    private EditText groupName_et;

    private MineInfoBean mineInfoBean;
    private XProgressDialog dialog;
    private CreatFirendsGroupFragmentDialog statusFragmentDialog;
    private HongBaoPresenter presenter = new HongBaoPresenter(this);

    /**
     * The what value that marks an Alipay result. payRunnable sets it, and handleMessage ignores
     * any message without it.
     */
    private final int SDK_PAY_FLAG = 101;
    /**
     * Created during construction on the main thread, so handleMessage runs there. That lets it
     * show toasts and start goKaiTong after the background pay thread posts its result.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj holds the raw string returned by PayTask.pay; PayResult splits it into
                // status, result and memo.
                PayResult payResult = new PayResult((String) msg.obj);
                Log.e("获取到了payRusult", "payResult" + payResult.toString());
                String result = payResult.getResult();
                // 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Log.e("1111119000result", "resutl为:" + result + "\nresultStatus" + resultStatus + "\nmome" + memo);
                    // This is the same group-creation step the WeChat and onOverPaySuccess paths
                    // use. It relies on mineInfoBean already being set by onInfoSuccess.
                    goKaiTong();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showShortToast(CreateFriendsGroupActivity.this, "支付结果确认中");

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtils.showShortToast(CreateFriendsGroupActivity.this, "支付失败");
                    }
                }
            }
        }
    };

    @Override
    protected int onGetResId() {
        return R.layout.activity_createfriendsgroup;
    }

    @Override
    protected void onInit() {
        // Registered here and unregistered in onDestroy, so PayEvent receives events only while
        // this activity exists.
        EventBus.getDefault().register(this);
        dialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        Title_LinearLayout = findViewById(R.id.Title_LinearLayout);
        Title_LinearLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        title_tv = findViewById(R.id.Title_tv);
        title_tv.setTextColor(getResources().getColor(R.color.color_333333));
        title_tv.setText("创建群");
        back_iv = findViewById(R.id.back_iv);
        back_iv.setImageResource(R.mipmap.back_black);
        back_iv.setOnClickListener(this);
        CreateFriendsGroup_tv = findViewById(R.id.CreateFriendsGroup_tv);
        CreateFriendsGroup_tv.setOnClickListener(this);
        groupName_et = findViewById(R.id.GroupName_et);

        // The guard avoids showing an already visible dialog. The same check-before-show and
        // check-before-dismiss pattern wraps every request below.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // This call passes its own listener, so its result only sets the button label. The later
        // call made on click, which has no listener, is the one that leads into onInfoSuccess.
        presenter.requestSettingInfo(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String resultSetting) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                SettingInfoBean settingInfoBean = new Gson().fromJson(resultSetting, SettingInfoBean.class);
                // For example, a value_add1 of 9.9 makes the label read "支付9.9元 创建新群".
                CreateFriendsGroup_tv.setText("支付" + settingInfoBean.getData().getValue_add1() + "元 创建新群");
            }

            @Override
            public void onError(@NotNull String msg) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShortToast(CreateFriendsGroupActivity.this, msg);

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This repeats on each start, but setPadding replaces the top padding with the status bar
        // height, so it does not accumulate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Title_LinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CreateFriendsGroup_tv:
                // An empty name stops the flow with a toast before any request is sent. A name
                // made only of spaces passes this check.
                if (TextUtils.isEmpty(groupName_et.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入群名称");
                } else {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    presenter.requestCheckFriendGroup(new HongBaoPresenter.OnListener() {
                        @Override
                        public void onSuccess(@NotNull String resultCheckFriendGroup) {
                            // The dialog is dismissed and at once shown again, so it stays on
                            // screen while the next request runs.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            // No listener is passed here. The flow continues in onInfoSuccess, or
                            // in onError on failure.
                            presenter.requestSettingInfo();
                        }

                        @Override
                        public void onError(@NotNull String msg) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showShortToast(CreateFriendsGroupActivity.this, msg);
                        }
                    });
                }
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    /**
     * Takes the settings JSON, then fetches the user profile. Both are needed before payment: the
     * settings become the dialog's arguments, and the profile is stored for goKaiTong.
     */
    @Override
    public void onInfoSuccess(@NotNull String resultSetting) {
        presenter.requestUserInfo(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String resultInfo) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject mObject = new JSONObject(resultInfo);
                    // Reads data.user.data as a string that holds nested JSON. If data or user is
                    // missing, optJSONObject yields null and the chained call throws. The catch
                    // below then prints the error, and no payment dialog appears.
                    String userData = mObject.optJSONObject("data")
                            .optJSONObject("user").optString("data");
                    mineInfoBean = new Gson().fromJson(userData, MineInfoBean.class);
                    SettingInfoBean settingInfoBean = new Gson().fromJson(resultSetting, SettingInfoBean.class);
                    statusFragmentDialog = new CreatFirendsGroupFragmentDialog();
                    Bundle bun = new Bundle();
                    // The dialog gets the settings data, type 1 and the entered name. goKaiTong
                    // reads the name from the field again rather than from these arguments.
                    bun.putParcelable("bean", settingInfoBean.getData());
                    bun.putInt("type", 1);
                    bun.putString("name", groupName_et.getText().toString());
                    statusFragmentDialog.setArguments(bun);
                    statusFragmentDialog.setOnRequestSuccessListener(new CreatFirendsGroupFragmentDialog.OnRequestSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // data is itself a JSON string, so it is parsed a second time.
                                // Each getString throws if its key is missing, and the catch then
                                // skips sending the request.
                                JSONObject resultObj = new JSONObject(jsonObject.getString("data"));
                                PayReq request = new PayReq();
                                request.appId = resultObj.getString("appid");
                                request.partnerId = resultObj.getString("partnerid");
                                request.prepayId = resultObj.getString("prepayid");
                                request.nonceStr = resultObj.getString("noncestr");
                                request.timeStamp = resultObj.getString("timestamp");
                                request.packageValue = resultObj.getString("package");
                                request.sign = resultObj.getString("sign");
                                request.extData = "app data"; // optional
                                // Nothing here waits for the outcome. PayEvent handles events
                                // whose view name is WechatPay.
                                TKApplication.api.sendReq(request);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAliPaySuccess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                String toSdkStr = object.getString("message");
                                // Drops everything before the first "app_id": for example,
                                // "x&app_id=abc" becomes "app_id=abc". If "app_id" is absent,
                                // indexOf gives -1, substring throws, and the catch below ends
                                // this path with only a stack trace.
                                String finalStr = toSdkStr.substring(toSdkStr.indexOf("app_id"));
                                //调用支付宝的sdk
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(CreateFriendsGroupActivity.this);
                                        // pay blocks until the payment finishes, so it runs on
                                        // payThread. Its result goes back to the main thread
                                        // through mHandler.
                                        String result = alipay.pay(finalStr, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        Log.e("SDK_PAY_FLAG", result);
                                        mHandler.sendMessage(msg);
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
                        public void onOverPaySuccess(String result) {
                            // Goes straight to group creation, with no external payment step.
                            goKaiTong();
                        }
                    });
                    statusFragmentDialog.show(getFragmentManager(), "CreatFirendsGroupFragmentDialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull String msg) {
                ToastUtils.showShortToast(CreateFriendsGroupActivity.this, msg);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Failures reported through the IHongBaoView callbacks, including the settings request sent
     * without a listener, close the dialog and show the message.
     */
    @Override
    public void onError(@NotNull String msg) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showShortToast(this, msg);
    }

    /**
     * Runs on the main thread and handles only events named WechatPay. Flag 0 starts goKaiTong, -1
     * shows a failure toast, and any other flag is reported as cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean eventBusBean) {
        if (eventBusBean.getView_name().equals("WechatPay")) {
            if (0 == (eventBusBean.getFlag())) {
                goKaiTong();
            } else if (-1 == (eventBusBean.getFlag())) {
                ToastUtils.showShortToast(CreateFriendsGroupActivity.this, "支付失败");
            } else {
                ToastUtils.showShortToast(CreateFriendsGroupActivity.this, "用户取消");
            }
        }
    }

    /**
     * Creates the group from the entered name and the stored profile, then makes the creator group
     * master and opens the chat. mineInfoBean must already be set by onInfoSuccess, because its id
     * and head image fill the request.
     */
    private void goKaiTong() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("name", groupName_et.getText().toString());
        maps.put("type", "Public");
        // groupid is sent empty; the id used afterwards is read from the create response.
        maps.put("groupid", "");
        maps.put("user_id", mineInfoBean.getId());
        maps.put("faceurl", mineInfoBean.getHeadimgurl());
        maps.put("style", "7");
        presenter.requestCreatFriendsGroup(maps, new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String resultCreat) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed and shown again so it stays up across the second
                // request.
                CreateGroupSBean createGroupSBean = new Gson().fromJson(resultCreat, CreateGroupSBean.class);
                //群主加入群
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                // Uses the group id and user id from the create response, not the local values.
                presenter.requestGroupMaster(createGroupSBean.getData().getGroupid(), createGroupSBean.getData().getUser_id(), new HongBaoPresenter.OnListener() {
                    @Override
                    public void onSuccess(@NotNull String resultStr) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase(Locale.US))
                                //传入群组id，打开会话界面
                                .appendQueryParameter("targetId", createGroupSBean.getData().getGroupid())
                                //传入群组名称
                                .appendQueryParameter("title", createGroupSBean.getData().getName()).build();
                        startActivity(new Intent("android.intent.action.VIEW", uri));
                        // Result code 6 goes back to any caller that started this screen for a
                        // result. It has to be set before finish to be delivered.
                        setResult(6);
                        finish();
                    }

                    @Override
                    public void onError(@NotNull String msg) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShortToast(CreateFriendsGroupActivity.this, msg);
                    }
                });
            }

            @Override
            public void onError(@NotNull String msg) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showShortToast(CreateFriendsGroupActivity.this, msg);
            }
        });
    }

}
