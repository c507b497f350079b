/*
 * Shows a bottom-anchored payment sheet for one purchase, picked by the integer "type" argument,
 * and lets the user pay by WeChat, Alipay or account balance. onCreateView reads the arguments,
 * sets the price label and asks HongBaoPresenter for the user's balance, which it shows with a
 * shortage marker when it is below the price. onClick records the chosen method in mPayType, and
 * the confirm button sends the request through the matching method. Each of the three payment
 * methods builds the same request map from type, bean and bundle. Results return through presenter
 * callbacks or the IHongBaoView methods; success notifies mListener and closes the sheet, so the
 * listener must be set before a payment can succeed.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.HBUserInfoBean;
import com.landatix.hongbaotaoke.bean.SettingInfoBean;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Acts both as the presenter's view (IHongBaoView) and as the click handler for the three payment
 * rows, so one instance owns the state that all of these callbacks read.
 */
public class CreatFirendsGroupFragmentDialog extends DialogFragment implements IHongBaoView, View.OnClickListener {

    /**
     * Price source for types 1 to 6; those cases call its getters without a null check, so a
     * missing "bean" argument throws NullPointerException there.
     */
    private SettingInfoBean.DataBean bean;
    /**
     * Kept after onCreateView because types 7 to 9 read "price", "goods_id", "address_id" and
     * "types" from it again when the balance arrives and when a payment is sent.
     */
    private Bundle bundle;
    private String name;
    /**
     * Defaults to 0 when the argument is absent; no switch case matches 0, so the label keeps its
     * layout text, no balance text is set and the request map holds only "name".
     */
    private int type;
    /**
     * The *_linearLayout rows receive the clicks, while the inner *_LL views are the ones whose
     * background is recolored to mark the selection.
     */
    private LinearLayout weChatPay_linearLayout, WeChatPay_LL, ALiPay_LL, OverPay_LL;
    private ImageView close_image, WeChatPay_ImageView, ALiPay_ImageView, OverPay_ImageView;
    private LinearLayout OverPay_LinearLayout, ALiPay_LinearLayout;
    private TextView YuE_tv, UnConfirmPay_tv, ConfirmPay_tv;
    /**
     * Built with this instance as its view, so requestWeChatPay, which takes no listener here, can
     * only report back through onInfoSuccess and onError.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.MyFragmentDialogStyle);//设置无title，无边框的样式
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The progress dialog is created here, so every method that shows or hides mDialog depends
        // on onCreateView having run first.
        mDialog = new XProgressDialog(getActivity(), R.style.Dialog_Fullscreen);
        View view = inflater.inflate(R.layout.dialog_createfirendsgroup, container);
        // getArguments must not be null, or the next line throws.
        this.bundle = getArguments();
        this.bean = bundle.getParcelable("bean");
        this.name = bundle.getString("name");
        this.type = bundle.getInt("type", 0);
        close_image = view.findViewById(R.id.close_image);
        close_image.setOnClickListener(v -> dismiss());
        TextView PayMoney_tv = view.findViewById(R.id.PayMoney_tv);
        // Only the label depends on type here; 7 and 8 share a generic caption, and 9 uses a fixed
        // price of 1 in the caption and in every later check.
        switch (type) {
            case 1:
                PayMoney_tv.setText("建群需支付" + bean.getValue_add1() + "元");
                break;
            case 2:
                PayMoney_tv.setText("购买红包上限" + bean.getValue_add2() + "元");
                break;
            case 3:
                PayMoney_tv.setText("购买自动领取" + bean.getValue_add3() + "元");
                break;
            case 4:
                PayMoney_tv.setText("vip永久升级" + bean.getValue_add4() + "元");
                break;
            case 5:
                PayMoney_tv.setText("加入店铺群需支付" + bean.getJoin_group() + "元");
                break;
            case 6:
                PayMoney_tv.setText("创建店铺群需支付" + bean.getAdd_group() + "元");
                break;
            case 7:
            case 8:
                PayMoney_tv.setText("支付方式");
                break;
            case 9:
                PayMoney_tv.setText("领取代币商品支付1元");
                break;
        }
        weChatPay_linearLayout = view.findViewById(R.id.WeChatPay_LinearLayout);
        WeChatPay_LL = view.findViewById(R.id.WeChatPay_LL);
        WeChatPay_ImageView = view.findViewById(R.id.WeChatPay_ImageView);
        ALiPay_LinearLayout = view.findViewById(R.id.ALiPay_LinearLayout);
        ALiPay_LL = view.findViewById(R.id.ALiPay_LL);
        ALiPay_ImageView = view.findViewById(R.id.ALiPay_ImageView);
        OverPay_LinearLayout = view.findViewById(R.id.OverPay_LinearLayout);
        OverPay_LL = view.findViewById(R.id.OverPay_LL);
        OverPay_ImageView = view.findViewById(R.id.OverPay_ImageView);
        // Only the outer rows get listeners; onClick tells them apart by view id.
        weChatPay_linearLayout.setOnClickListener(this);
        ALiPay_LinearLayout.setOnClickListener(this);
        OverPay_LinearLayout.setOnClickListener(this);

        YuE_tv = view.findViewById(R.id.YuE_tv);
        UnConfirmPay_tv = view.findViewById(R.id.UnConfirmPay_tv);
        // This button replaces the confirm button while balance is chosen but too low; tapping it
        // only repeats the shortage toast and sends nothing.
        UnConfirmPay_tv.setOnClickListener(v -> ToastUtils.showShortToast(getActivity(), "余额不足，请选择其他支付方式"));
        ConfirmPay_tv = view.findViewById(R.id.ConfirmPay_tv);
        // Dispatches on mPayType, which starts at 1, so confirming without touching any row pays
        // by WeChat.
        ConfirmPay_tv.setOnClickListener(v -> {
            switch (mPayType) {
                case 1:
                    //微信支付
                    WeChatPay();
                    break;
                case 2:
                    //支付宝支付
                    ALiPay();
                    break;
                case 3:
                    //余额支付
                    OverPay();
                    break;
            }
        });
        // The balance arrives asynchronously; isVisible() guards the update so a reply that lands
        // after the sheet is dismissed does not touch its views.
        presenter.requestHBUserInfo(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String result) {
                if (isVisible()) {
                    HBUserInfoBean infoBean = new Gson().fromJson(result, HBUserInfoBean.class);
                    // credit10 is parsed as a BigDecimal from its string form; a null or
                    // non-numeric value throws inside this callback.
                    BigDecimal Balanse = new BigDecimal(infoBean.getData().getCredit10());
                    switch (type) {
                        case 1:
                            // compareTo returning -1 means balance is less than price. Example:
                            // balance 3.5 against price "5" gives -1, so the text starts with the
                            // shortage marker; balance 5 against "5.00" gives 0, because compareTo
                            // ignores scale, and counts as enough.
                            if (Balanse.compareTo(new BigDecimal(bean.getValue_add1())) == -1) {
                                // setScale(6, ROUND_DOWN) truncates rather than rounds, so
                                // 12.3456789 shows as 12.345678. The leading "余额不足" is the exact
                                // text onClick searches for later.
                                YuE_tv.setText("(余额不足,剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString() + ")");
                            } else {
                                YuE_tv.setText("剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString());
                            }
                            break;
                        case 2:
                            if (Balanse.compareTo(new BigDecimal(bean.getValue_add2())) == -1) {
                                YuE_tv.setText("(余额不足,剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString() + ")");
                            } else {
                                YuE_tv.setText("剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString());
                            }
                            break;
                        case 3:
                            if (Balanse.compareTo(new BigDecimal(bean.getValue_add3())) == -1) {
                                YuE_tv.setText("(余额不足,剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString() + ")");
                            } else {
                                YuE_tv.setText("剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString());
                            }
                            break;
                        case 4:
                            if (Balanse.compareTo(new BigDecimal(bean.getValue_add4())) == -1) {
                                YuE_tv.setText("(余额不足,剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString() + ")");
                            } else {
                                YuE_tv.setText("剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString());
                            }
                            break;
                        case 5:
                            if (Balanse.compareTo(new BigDecimal(bean.getJoin_group())) == -1) {
                                YuE_tv.setText("(余额不足,剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString() + ")");
                            } else {
                                YuE_tv.setText("剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString());
                            }
                            break;
                        case 6:
                            if (Balanse.compareTo(new BigDecimal(bean.getAdd_group())) == -1) {
                                YuE_tv.setText("(余额不足,剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString() + ")");
                            } else {
                                YuE_tv.setText("剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString());
                            }
                            break;
                        case 7:
                            // Types 7 and 8 compare against the caller-supplied "price" string; if
                            // that argument is missing the BigDecimal constructor throws.
                            if (Balanse.compareTo(new BigDecimal(bundle.getString("price"))) == -1) {
                                YuE_tv.setText("(余额不足,剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString() + ")");
                            } else {
                                YuE_tv.setText("剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString());
                            }
                            break;
                        case 8:
                            if (Balanse.compareTo(new BigDecimal(bundle.getString("price"))) == -1) {
                                YuE_tv.setText("(余额不足,剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString() + ")");
                            } else {
                                YuE_tv.setText("剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString());
                            }
                            break;
                        case 9:
                            // Type 9 checks against a fixed price of 1, matching its label and its
                            // request map.
                            if (Balanse.compareTo(new BigDecimal("1")) == -1) {
                                YuE_tv.setText("(余额不足,剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString() + ")");
                            } else {
                                YuE_tv.setText("剩余" + Balanse.setScale(6, BigDecimal.ROUND_DOWN).toString());
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(@NotNull String error) {
                // On failure YuE_tv keeps its layout text, so the shortage check in onClick does
                // not find the marker and the balance option stays confirmable.
                ToastUtils.showShortToast(getActivity(), error);
            }
        });
        return view;
    }

    /**
     * Shows the progress dialog, posts a balance payment and handles both outcomes in place; on
     * error the sheet stays open so another method can be tried.
     */
    private void OverPay() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        // A HashMap accepts null values, so a key missing from the bundle is sent as a null entry
        // rather than skipped.
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        // Types 1 to 6 send their own number and the bean's price. Types 7 and 8 both send "4"
        // with the bundle's price, goods_id and types, and only 7 adds address_id. Type 9 sends
        // "7" with price "1", goods_id and address_id.
        switch (type) {
            case 1:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add1());
                break;
            case 2:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add2());
                break;
            case 3:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add3());
                break;
            case 4:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add4());
                break;
            case 5:
                map.put("type", "" + type);
                map.put("price", bean.getJoin_group());
                break;
            case 6:
                map.put("type", "" + type);
                map.put("price", bean.getAdd_group());
                break;
            case 7:
                map.put("type", "4");
                map.put("price", bundle.getString("price"));
                map.put("goods_id", bundle.getString("goods_id"));
                map.put("address_id", bundle.getString("address_id"));
                map.put("types", bundle.getString("types"));
                break;
            case 8:
                map.put("type", "4");
                map.put("price", bundle.getString("price"));
                map.put("goods_id", bundle.getString("goods_id"));
                map.put("types", bundle.getString("types"));
                break;
            case 9:
                map.put("type", "7");
                map.put("price", "1");
                map.put("goods_id", bundle.getString("goods_id"));
                map.put("address_id", bundle.getString("address_id"));
                break;
        }
        presenter.requestOverPay(map, new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String result) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The server's result text is shown to the user before the listener is told, and
                // the sheet closes only after both.
                ToastUtils.showShortToast(getActivity(), result);
                // Called without a null check, so setOnRequestSuccessListener must have run before
                // this response arrives.
                mListener.onOverPaySuccess(result);
                dismiss();
            }

            @Override
            public void onError(@NotNull String error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastUtils.showShortToast(getActivity(), error);
            }
        });
    }

    /**
     * Sends the same map as OverPay through requestALiPay; on success the raw result goes to
     * onAliPaySuccess with no toast, unlike the balance path.
     */
    private void ALiPay() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        switch (type) {
            case 1:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add1());
                break;
            case 2:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add2());
                break;
            case 3:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add3());
                break;
            case 4:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add4());
                break;
            case 5:
                map.put("type", "" + type);
                map.put("price", bean.getJoin_group());
                break;
            case 6:
                map.put("type", "" + type);
                map.put("price", bean.getAdd_group());
                break;
            case 7:
                map.put("type", "4");
                map.put("price", bundle.getString("price"));
                map.put("goods_id", bundle.getString("goods_id"));
                map.put("address_id", bundle.getString("address_id"));
                map.put("types", bundle.getString("types"));
                break;
            case 8:
                map.put("type", "4");
                map.put("price", bundle.getString("price"));
                map.put("goods_id", bundle.getString("goods_id"));
                map.put("types", bundle.getString("types"));
                break;
            case 9:
                map.put("type", "7");
                map.put("price", "1");
                map.put("goods_id", bundle.getString("goods_id"));
                map.put("address_id", bundle.getString("address_id"));
                break;
        }
        // Both outcomes hide the progress dialog only when it is showing, since another path may
        // already have closed it.
        presenter.requestALiPay(map, new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String result) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mListener.onAliPaySuccess(result);
                dismiss();
            }

            @Override
            public void onError(@NotNull String error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastUtils.showShortToast(getActivity(), error);
            }
        });
    }

    /**
     * Sends the same map as OverPay but passes no listener, so the progress dialog stays up until
     * the presenter calls onInfoSuccess or onError on this view.
     */
    private void WeChatPay() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        switch (type) {
            case 1:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add1());
                break;
            case 2:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add2());
                break;
            case 3:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add3());
                break;
            case 4:
                map.put("type", "" + type);
                map.put("price", bean.getValue_add4());
                break;
            case 5:
                map.put("type", "" + type);
                map.put("price", bean.getJoin_group());
                break;
            case 6:
                map.put("type", "" + type);
                map.put("price", bean.getAdd_group());
                break;
            case 7:
                map.put("type", "4");
                map.put("price", bundle.getString("price"));
                map.put("goods_id", bundle.getString("goods_id"));
                map.put("address_id", bundle.getString("address_id"));
                map.put("types", bundle.getString("types"));
                break;
            case 8:
                map.put("type", "4");
                map.put("price", bundle.getString("price"));
                map.put("goods_id", bundle.getString("goods_id"));
                map.put("types", bundle.getString("types"));
                break;
            case 9:
                map.put("type", "7");
                map.put("price", "1");
                map.put("goods_id", bundle.getString("goods_id"));
                map.put("address_id", bundle.getString("address_id"));
                break;
        }
        presenter.requestWeChatPay(map);
    }

    /**
     * 执行此方法的时候先执行OnCreateView，若该方法返回View不为空，
     * 则执行到此处，根据创建视图的大小和位置来调整Fragment视图的大小和位置
     */
    @Override
    public void onStart() {
        // The window exists only once the fragment has started, so size and position are set here:
        // a transparent background, the sheet pinned to the bottom and stretched to full screen
        // width.
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * One progress indicator shared by all three payment paths; every path checks isShowing before
     * showing or dismissing it.
     */
    private XProgressDialog mDialog;

    @Override
    public void onInfoSuccess(@NotNull String result) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mListener.onSuccess(result);
        dismiss();
    }

    @Override
    public void onError(@NotNull String error) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        ToastUtils.showShortToast(getActivity(), error);
    }

    // 确认支付方式（1：微信支付,2：支付宝支付,3：余额支付）
    private int mPayType = 1;

    @Override
    public void onClick(View v) {
        // Each branch marks one row as selected with color_f4 and its check image, and resets the
        // other two to white with their images hidden.
        switch (v.getId()) {
            case R.id.WeChatPay_LinearLayout:
                // Choosing WeChat or Alipay always restores the confirm button, undoing any
                // shortage state left by the balance row.
                UnConfirmPay_tv.setVisibility(View.GONE);
                ConfirmPay_tv.setVisibility(View.VISIBLE);
                mPayType = 1;
                WeChatPay_LL.setBackgroundResource(R.color.color_f4);
                ALiPay_LL.setBackgroundResource(R.color.color_white);
                OverPay_LL.setBackgroundResource(R.color.color_white);
                WeChatPay_ImageView.setVisibility(View.VISIBLE);
                ALiPay_ImageView.setVisibility(View.GONE);
                OverPay_ImageView.setVisibility(View.GONE);
                break;
            case R.id.ALiPay_LinearLayout:
                UnConfirmPay_tv.setVisibility(View.GONE);
                ConfirmPay_tv.setVisibility(View.VISIBLE);
                mPayType = 2;
                WeChatPay_LL.setBackgroundResource(R.color.color_white);
                ALiPay_LL.setBackgroundResource(R.color.color_f4);
                OverPay_LL.setBackgroundResource(R.color.color_white);
                WeChatPay_ImageView.setVisibility(View.GONE);
                ALiPay_ImageView.setVisibility(View.VISIBLE);
                OverPay_ImageView.setVisibility(View.GONE);
                break;
            case R.id.OverPay_LinearLayout:
                // Balance sufficiency is read back from the displayed text, not recomputed; until
                // the balance reply arrives the text lacks the marker, so confirm stays available.
                String yuE = YuE_tv.getText().toString();
                if (yuE.contains("余额不足")) {
                    UnConfirmPay_tv.setVisibility(View.VISIBLE);
                    ConfirmPay_tv.setVisibility(View.GONE);
                    ToastUtils.showShortToast(getActivity(), "余额不足，请选择其他支付方式");
                } else {
                    UnConfirmPay_tv.setVisibility(View.GONE);
                    ConfirmPay_tv.setVisibility(View.VISIBLE);
                }
                // mPayType becomes 3 even when the balance is short; the confirm button is then
                // hidden, so OverPay cannot be reached until another row is chosen.
                mPayType = 3;
                WeChatPay_LL.setBackgroundResource(R.color.color_white);
                ALiPay_LL.setBackgroundResource(R.color.color_white);
                OverPay_LL.setBackgroundResource(R.color.color_f4);
                WeChatPay_ImageView.setVisibility(View.GONE);
                ALiPay_ImageView.setVisibility(View.GONE);
                OverPay_ImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Receives every successful payment result; the sheet never assigns it itself, so callers must
     * supply it.
     */
    private CreatFirendsGroupFragmentDialog.OnRequestSuccessListener mListener;

    public void setOnRequestSuccessListener(CreatFirendsGroupFragmentDialog.OnRequestSuccessListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Each method matches one route: onSuccess for WeChat via onInfoSuccess, onAliPaySuccess for
     * Alipay and onOverPaySuccess for balance, each getting the server's result string.
     */
    public interface OnRequestSuccessListener {
        void onSuccess(String result);

        void onAliPaySuccess(String result);

        void onOverPaySuccess(String result);
    }
}
