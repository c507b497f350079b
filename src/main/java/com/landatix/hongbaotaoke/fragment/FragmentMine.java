/*
 * Builds the signed-in user's profile screen: avatar, nickname, level, balance, invite code and
 * earnings totals, plus taps that open orders, incomes, team, invitation, settings and help
 * screens. onInitView binds the views, registers with EventBus and asks the presenter for profile
 * data. The presenter answers through onInitMineInfo, which asks in turn for team data
 * (onInitTeamInfo). Earnings arrive through onInitChartInfo, and onLoadFinish stops the refresh
 * spinner. The profile and chart results live in static fields shared by every instance, and
 * onClick does nothing until the profile has arrived.
 */
package com.landatix.hongbaotaoke.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.ChartBean;
import com.landatix.hongbaotaoke.bean.MineInfoBean;
import com.landatix.hongbaotaoke.bean.TeamBean;
import com.landatix.hongbaotaoke.bean.UrlBean;
import com.landatix.hongbaotaoke.dialogs.DialogTeam;
import com.landatix.hongbaotaoke.dialogs.EditTokenDialog;
import com.landatix.hongbaotaoke.models.EventBusModel;
import com.landatix.hongbaotaoke.network.IReceivedListener;
import com.landatix.hongbaotaoke.presenter.FMinePresenter;
import com.landatix.hongbaotaoke.presenter.interfaces.IFMinePresenter;
import com.landatix.hongbaotaoke.ui.BindInvitActivity;
import com.landatix.hongbaotaoke.ui.GoodsWebActivity;
import com.landatix.hongbaotaoke.ui.IncomesActivity;
import com.landatix.hongbaotaoke.ui.LoginActivity;
import com.landatix.hongbaotaoke.ui.MessageActivity;
import com.landatix.hongbaotaoke.ui.MyCollectionActivity;
import com.landatix.hongbaotaoke.ui.MyInvitationActivity;
import com.landatix.hongbaotaoke.ui.ServiceActivity;
import com.landatix.hongbaotaoke.ui.SettingsActivity;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.ui.WithdrawalActivity;
import com.landatix.hongbaotaoke.utils.AccountUtil;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.views.OrderView;
import com.landatix.hongbaotaoke.views.SubmitOrderView;
import com.landatix.hongbaotaoke.views.TeamView;
import com.landatix.hongbaotaoke.views.interfaces.IFMineView;
import com.valravel.soft.tbk.view.BFView;
import com.valravel.soft.tbkcommon.network.HttpRequest;
import com.rallerel.valravel.toastplus.ToastPlus;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class FragmentMine extends BFView<IFMinePresenter> implements IFMineView, View.OnClickListener {
    /**
     * Pull-to-refresh only re-requests the profile. The spinner it shows stays on until the
     * presenter calls onLoadFinish.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = () ->
            getPresenter().requestMineInfo();

    private static FragmentMine sHome;
    /**
     * Hands out one shared instance, created on the first call under the class lock. The second
     * null check inside the lock stops two threads that both passed the first check from each
     * creating an instance.
     */
    public static FragmentMine oldInstance() {
        if (sHome == null) {
            synchronized (FragmentMine.class) {
                if (sHome == null) {
                    sHome = new FragmentMine();
                }
            }
        }

        return sHome;
    }
    /**
     * Nickname of the user's inviter, taken from team data. It stays null until onInitTeamInfo
     * runs, and it is passed to the settings screen.
     */
    String inviter;
    View mView;
    android.widget.ImageView iv_head;
    android.widget.TextView textView22;
    android.widget.TextView tv_balance;
    android.widget.TextView tv_invite_code;
    android.widget.TextView tv_last_month_value;
    android.widget.TextView tv_nickname;
    android.widget.TextView tv_this_month_value;
    android.widget.TextView tv_today_value;
    android.widget.TextView tv_yesterday_value;
    DialogTeam mDialogTeam;
    String nickname;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last loaded profile, shared by all instances. Null means not loaded, which makes onClick
     * ignore taps. It is cleared on destroy and when a login-state event arrives.
     */
    public static MineInfoBean mMineInfo;
    public static ChartBean mChartBean;


    /**
     * Each call builds a new FMinePresenter bound to this fragment. No presenter instance is kept
     * between requests.
     */
    @NotNull
    public IFMinePresenter getPresenter() {
        return new FMinePresenter(this);
    }

    /**
     * The user's own code as chosen in onInitMineInfo: the invite code if non-empty, otherwise the
     * hashid, otherwise "无". It may differ from the text shown in tv_invite_code.
     */
    String __MineInviteCode;

    /**
     * Runs on the main thread. A "login_state" event with arg1 equal to 1 drops both cached
     * results, shows the spinner and reloads the profile, so the screen reflects the newly
     * signed-in account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusModel message) {
        if (message.getObj() == "login_state") {
            if (message.getArg1() == 1) {
                mMineInfo = null;
                mChartBean = null;
                mSwipeRefreshLayout.setRefreshing(true);
                getPresenter().requestMineInfo();
            }
        }
    }

    /**
     * Reloads on every return to the screen, but only when a token is stored, so a signed-out user
     * triggers no profile request here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (AccountUtil.INSTANCE.hasToken(getContext())) {
            mSwipeRefreshLayout.setRefreshing(true);
            getPresenter().requestMineInfo();
        }
    }

    EditTokenDialog mDlgEditToken;

    /**
     * Binds views to their layout ids. The invite code, balance and the four earnings values sit
     * on generically numbered ids, so the field names are the only mapping to their meaning.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public void onInitView(@NotNull View _view) {
        this.mView = _view;
        this.textView22 = (android.widget.TextView)_view.findViewById(R.id.textView22);
        this.iv_head = (android.widget.ImageView)_view.findViewById(R.id.iv_head);
        this.tv_nickname = (android.widget.TextView)_view.findViewById(R.id.tv_nickname);
        this.tv_nickname = (android.widget.TextView)_view.findViewById(R.id.tv_nickname);
        this.tv_invite_code = (android.widget.TextView)_view.findViewById(R.id.textView24);
        this.tv_balance = (android.widget.TextView)_view.findViewById(R.id.textView27);
        this.tv_today_value = (android.widget.TextView)_view.findViewById(R.id.textView97);
        this.tv_this_month_value = (android.widget.TextView)_view.findViewById(R.id.textView99);
        this.tv_last_month_value = (android.widget.TextView)_view.findViewById(R.id.textView100);
        this.tv_yesterday_value = (android.widget.TextView)_view.findViewById(R.id.textView98);

        this.mSwipeRefreshLayout = (SwipeRefreshLayout) _view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimaryDark);

        _view.findViewById(R.id.textView25).setOnClickListener(this);
        _view.findViewById(R.id.tv_settings).setOnClickListener(this);
        _view.findViewById(R.id.tv_msg).setOnClickListener(this);
        _view.findViewById(R.id.rl1).setOnClickListener(this);
        _view.findViewById(R.id.rl2).setOnClickListener(this);
        _view.findViewById(R.id.rl3).setOnClickListener(this);
        _view.findViewById(R.id.rl4).setOnClickListener(this);
        _view.findViewById(R.id.textView30).setOnClickListener(this);
        _view.findViewById(R.id.frameLayout).setOnClickListener(this);
        _view.findViewById(R.id.fl3).setOnClickListener(this);
        _view.findViewById(R.id.ll_my_team).setOnClickListener(this);

        _view.findViewById(R.id.ll01).setOnClickListener(this);
        _view.findViewById(R.id.ll02).setOnClickListener(this);
        _view.findViewById(R.id.ll03).setOnClickListener(this);
        _view.findViewById(R.id.ll04).setOnClickListener(this);
        _view.findViewById(R.id.ll05).setOnClickListener(this);
        _view.findViewById(R.id.ll06).setOnClickListener(this);
        _view.findViewById(R.id.ll07).setOnClickListener(this);

        _view.findViewById(R.id.rl12).setOnClickListener(this);
        _view.findViewById(R.id.rl5).setOnClickListener(this);
        _view.findViewById(R.id.custom_token).setOnClickListener(this);
        _view.findViewById(R.id.llToday).setOnClickListener(this);
        _view.findViewById(R.id.llYesterday).setOnClickListener(this);
        _view.findViewById(R.id.llLastMonth).setOnClickListener(this);
        _view.findViewById(R.id.llMonth).setOnClickListener(this);

        // The first load starts with the spinner visible. The presenter's onLoadFinish clears it.
        mSwipeRefreshLayout.setRefreshing(true);
        getPresenter().requestMineInfo();

        // EventBus throws if a subscriber is registered twice, so registration is skipped when
        // this shared instance is already registered from an earlier view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onInitMineInfo(@NotNull MineInfoBean mineInfo) {
        // Stored before anything else so that taps handled during the rest of this method already
        // see a loaded profile.
        mMineInfo = mineInfo;

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.round_icon)
                .error(R.drawable.round_icon);

        // The image is loaded with the application context, and the round icon shows while loading
        // and on error.
        Glide.with(TKApplication.getContext())
                .load(mineInfo.getHeadimgurl())
                .apply(options)
                .into(iv_head);

        tv_nickname.setText(mineInfo.getNickname());

        // Fallback order: invite code, then hashid, then "无". For example, an empty invite code
        // with hashid "ab12cd" stores "ab12cd", yet the next block still shows "无", because only a
        // real invite code is displayed here.
        if (mMineInfo.getInvite_code() != null && !TextUtils.isEmpty(mMineInfo.getInvite_code())) {
            __MineInviteCode = mMineInfo.getInvite_code();
        } else if (mMineInfo.getHashid() != null && !TextUtils.isEmpty(mMineInfo.getHashid())) {
            __MineInviteCode = mMineInfo.getHashid();
        } else {
            __MineInviteCode = "无";
        }

        if (mMineInfo.getInvite_code() != null && !TextUtils.isEmpty(mMineInfo.getInvite_code())) {
            tv_invite_code.setText(__MineInviteCode);
        } else {
            tv_invite_code.setText("无");
        }

        // credit1 is shown as the balance text unchanged, and the level object must be non-null
        // for the next line.
        tv_balance.setText(mineInfo.getCredit1());
        textView22.setText(mineInfo.getLevel().getName());

        nickname = mineInfo.getNickname();

        // The flag becomes true whenever the level name contains 运营商, which also covers any name
        // containing 超级运营商. Every other level stores false, so a stale true from an earlier
        // account is overwritten.
        if (mineInfo.getLevel().getName().contains("超级运营商") || mineInfo.getLevel().getName().contains("运营商")) {
            CacheData.getLoadCache(getContext()).edit().putBoolean("yun_ying_shang", true).apply();
        } else {
            CacheData.getLoadCache(getContext()).edit().putBoolean("yun_ying_shang", false).apply();
        }

        // Team data is requested only after __MineInviteCode is set, because onInitTeamInfo
        // displays it.
        getPresenter().requestTeamInfo();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onInitChartInfo(@NotNull ChartBean data) {
        mChartBean = data;
        tv_today_value.setText(data.getToday());
        tv_yesterday_value.setText(data.getYesterday());

        // Month is parsed as a float, so a non-numeric or null value throws here. Values above
        // 0.01 are shown with two decimals, for example "3.456" becomes "3.46". Anything at or
        // below 0.01, such as "0.005", shows "0.00".
        float m = Float.parseFloat(data.getMonth());
        if (m > 0.01) {
            tv_this_month_value.setText(String.format("%.2f", Float.parseFloat(data.getMonth())));
        } else {
            tv_this_month_value.setText("0.00");
        }

        tv_last_month_value.setText(data.getLastMonthCommission());

        // These are copied into static fields after the views are filled.
        money = data.getMoney();
        LastMonthCommission = data.getLastMonthCommission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mMineInfo = null;
        mChartBean = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadFinish() {
        this.mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onNeedLogin() {
        startActivity(new Intent(getContext(), LoginActivity.class));
        getActivity().finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Many branches below dereference mMineInfo, so every tap is ignored until the profile has
        // loaded.
        if (mMineInfo == null) {
            return;
        }

        Context context = getContext();

        switch (v.getId()) {
            case R.id.tv_msg:
                startActivity(MessageActivity.newIntent(getContext()));
                break;
            case R.id.custom_token:
                // The dialog is created once and reused. Its listener is replaced on each open, so
                // only the latest one runs.
                if (mDlgEditToken == null) mDlgEditToken = new EditTokenDialog(getContext());

                // Sends the typed text as "code" together with the stored token as a GET to the
                // custom invite code endpoint. Response code 1001 closes the dialog and clears the
                // input. Otherwise the dialog stays open. The server message is toasted in either
                // case, parse errors are only printed, and a network failure does nothing.
                mDlgEditToken.setOnClickListener((text) -> {
                    String s = text.getText().toString();
                    String token = CacheData.getToken(getContext());
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put("code", s);
                    params.put("token", token);
                    HttpRequest.INSTANCE.BeginGet(UrlBean.INSTANCE.getCUSTOM_INVITE_CODE(), params, new IReceivedListener<String>() {
                        @Override
                        public void onSucceed(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.optInt("code");
                                String message = json.optString("message");
                                if (code == 1001) {
                                    mDlgEditToken.dismiss();
                                    text.setText("");
                                }
                                ToastPlus.Companion.show(getContext(), message, Gravity.CENTER, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed() {

                        }
                    }, false, false);
                });

                mDlgEditToken.show();
                break;
            case R.id.rl12:
                GoodsWebActivity.Companion.start(getActivity(), "http://h5.app.example/#/pages/course/index", "新手教程");
                break;
            // Each earnings tile opens the incomes screen with its own page index. The same index
            // 0 is also used by ll06 and frameLayout below.
            case R.id.llToday:
                IncomesActivity.Companion.start(getContext(), 0);
                break;
            case R.id.llYesterday:
                IncomesActivity.Companion.start(getContext(), 1);
                break;
            case R.id.llMonth:
                IncomesActivity.Companion.start(getContext(), 3);
                break;
            case R.id.llLastMonth:
                IncomesActivity.Companion.start(getContext(), 4);
                break;
            case R.id.ll07:
                Intent intent = SubmitOrderView.Companion.newIntent(getActivity());
                startActivity(intent);
                break;
            case R.id.ll06:
            case R.id.frameLayout:
                IncomesActivity.Companion.start(getContext(), 0);
                break;
            case R.id.fl3:
                Intent i17 = OrderView.Companion.newIntent(getContext(), 0);
                i17.putExtra("sendType", 1);
                startActivity(i17);
                break;
            // The four order tiles open the order list on tabs 0 to 3, each with sendType 1. fl3
            // repeats the tab 0 case.
            case R.id.ll01:
                Intent i1 = OrderView.Companion.newIntent(getContext(), 0);
                i1.putExtra("sendType", 1);
                startActivity(i1);
                break;
            case R.id.ll02:
                Intent i2 = OrderView.Companion.newIntent(getContext(), 1);
                i2.putExtra("sendType", 1);
                startActivity(i2);
                break;
            case R.id.ll03:
                Intent i3 = OrderView.Companion.newIntent(getContext(), 2);
                i3.putExtra("sendType", 1);
                startActivity(i3);
                break;
            case R.id.ll04:
                Intent i4 = OrderView.Companion.newIntent(getContext(), 3);
                i4.putExtra("sendType", 1);
                startActivity(i4);
                break;
            case R.id.ll05:
                // Users outside a group get a notice dialog instead of the group orders
                if (mMineInfo.getLevel() != null && mMineInfo.getLevel().is_group() != 1) {
                    mDialogTeam = new DialogTeam(context);
                    mDialogTeam.setCancelable(false);
                    mDialogTeam.setOkClickListener((v2) ->
                            mDialogTeam.dismiss());
                    mDialogTeam.show();
                } else {
                    // Group members open the order list on tab 0 with sendType 3 instead of 1.
                    Intent i5 = OrderView.Companion.newIntent(getContext(), 0);
                    i5.putExtra("sendType", 3);
                    startActivity(i5);
                }
                break;
            case R.id.ll_my_team:
                // The level name is passed as is, so a profile without a level would throw here.
                startActivity(TeamView.Companion.newIntent(getContext(), mMineInfo.getLevel().getName()));
                break;
            case R.id.rl1:
                // The code passed to the invitation screen uses the same fallback order as
                // onInitMineInfo, but it stays null instead of "无".
                String code = null;
                if (mMineInfo.getInvite_code() != null && !TextUtils.isEmpty(mMineInfo.getInvite_code())) {
                    code = mMineInfo.getInvite_code();
                } else if (mMineInfo.getHashid() != null && !TextUtils.isEmpty(mMineInfo.getHashid())) {
                    code = mMineInfo.getHashid();
                }
                // The choice depends on the text shown, not on the profile. "无" is one character
                // and opens the bind screen. A displayed code of five or more characters opens the
                // user's invitation screen.
                if (tv_invite_code.getText().toString().length() >= 5) {
                    startActivity(MyInvitationActivity.newIntent(getContext()).putExtra("invit", code));
                } else {
                    BindInvitActivity.start(onGetContext());
                }
                break;
            case R.id.rl2:
                Intent i2_ = MyCollectionActivity.newIntent(getContext());
                startActivity(i2_);
                break;
            case R.id.rl3:
                GoodsWebActivity.Companion.start(getActivity(), "http://h5.app.example/#/pages/course/index", "新手教程");
                break;
            case R.id.rl4:
                // Any exception while building the intent, such as one from a profile without
                // group data, is printed, and the tap then does nothing.
                try {
                    startActivity(ServiceActivity.newIntent(getContext(),
                            mMineInfo.getGroup().getWechat(), mMineInfo.getGroup().getQrcode()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_settings:
                // The settings screen receives the inviter's nickname, which is still null until
                // team data has arrived, and the user's own code with the same fallback chain.
                String inviterCode = "无";
                if (mMineInfo.getInvite_code() != null && !TextUtils.isEmpty(mMineInfo.getInvite_code())) {
                    inviterCode = mMineInfo.getInvite_code();
                } else if (mMineInfo.getHashid() != null && !TextUtils.isEmpty(mMineInfo.getHashid())) {
                    inviterCode = mMineInfo.getHashid();
                }
                startActivity(SettingsActivity.Companion.newIntent(getContext(),
                        inviter, inviterCode,
                        mMineInfo.getPhone(), nickname, mMineInfo.getHeadimgurl()));
                break;
            case R.id.rl5:
                GoodsWebActivity.Companion.start(getContext(), "https://h5.app.example/#/pages/ques/index", "常见问题");
                break;
            case R.id.textView25:
                // Copies whatever is displayed, which may be "无" instead of a code.
                CacheData.copyContent(getContext(), tv_invite_code.getText().toString());
                break;
            case R.id.textView30:
                startActivity(WithdrawalActivity.Companion.newIntent(getContext()));
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onInitTeamInfo(@NotNull TeamBean teamBean) {
        inviter = teamBean.getInviter().getNickname();
        if (inviter != null && !TextUtils.isEmpty(inviter)) {
            tv_invite_code.setText(__MineInviteCode);
        }
    }

    @Override
    public void onShowToast(@NotNull String contenet) {
        ToastPlus.Companion.show(getContext(), contenet, Gravity.CENTER, false);
    }

    @NotNull
    @Override
    public Context onGetContext() {
        return getActivity();
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Values copied from the latest chart data in onInitChartInfo. balance is not assigned
     * anywhere in this class.
     */
    public static String LastMonthCommission;
    public static String money;
    public static String balance;
}
