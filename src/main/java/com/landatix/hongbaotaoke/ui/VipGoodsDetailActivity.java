/*
 * Detail screen for one goods_id. onInit shows mDialog and asks HongBaoPresenter for the detail.
 * onInfoSuccess fills the views from data.data of the reply, and showCondition sets the status
 * text and what the action button does from condition, is_replace and the isReplace extra. The
 * actions open VipGoodsShipActivity, send a panic-buy request, open a
 * CreatFirendsGroupFragmentDialog, or post ZGRefreshBean and close. A finished payment (through
 * mHandler or a WechatPay event) or any buy result calls reload(), which sets result 6 and fetches
 * the detail again, and that runs showCondition again. onDestroy releases the EventBus
 * registration, the timer and any queued handler messages.
 */
package com.landatix.hongbaotaoke.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.adapter.VipGoodsDetailImageAdapter;
import com.landatix.hongbaotaoke.alipay.PayResult;
import com.landatix.hongbaotaoke.base.BaseActivity;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.VipGoodsDetailBean;
import com.landatix.hongbaotaoke.bean.ZGRefreshBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.JUJUEFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.QGErrorFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.QGSuccessFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.XProgressDialog;
import com.landatix.hongbaotaoke.presenter.HongBaoPresenter;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DataHelp;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.views.interfaces.IHongBaoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

//掌柜商品详情：倒计时、抢购、开通VIP免费抢、评价
public class VipGoodsDetailActivity extends BaseActivity implements IHongBaoView {

    TextView Status_tv;
    TextView YuQiangBuy_tv;
    VipGoodsDetailBean bean;
    XProgressDialog mDialog;
    /**
     * The presenter reports back through this activity's onInfoSuccess and onError.
     */
    HongBaoPresenter presenter = new HongBaoPresenter(this);
    String goods_id;

    private ImageView Goods_iv;
    private TextView Title_tv, Price_tv, Money_tv, Num_tv, PingLun_tv;
    private RecyclerView recyclerView;
    /**
     * Holds the data.data object of the last good reply. Every button action reads it, so actions
     * always use the latest load.
     */
    private JSONObject goods;
    /**
     * The countdown to counttime. It is replaced on each showCondition and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 101 are handled, and their obj must be the String that
            // PayResult parses.
            if (msg.what != 101) return;
            String status = new PayResult((String) msg.obj).getResultStatus();
            // Status 9000 shows 支付成功, then refreshes level_id and reloads. 8000 shows a pending
            // message and any other status a failure, both without a reload.
            if (TextUtils.equals(status, "9000")) {
                ToastUtils.showShortToast(VipGoodsDetailActivity.this, "支付成功");
                refreshGrade();
                reload();
            } else {
                ToastUtils.showShortToast(VipGoodsDetailActivity.this, TextUtils.equals(status, "8000") ? "支付结果确认中" : "支付失败");
            }
        }
    };

    @Override
    protected int onGetResId() {
        return R.layout.activity_vipgoodsdetail;
    }

    @Override
    protected void onInit() {
        // Registered so PayEvent gets WechatPay events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mDialog = new XProgressDialog(this, R.style.Dialog_Fullscreen);
        goods_id = getIntent().getStringExtra("goods_id");
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        Goods_iv = findViewById(R.id.Goods_iv);
        Title_tv = findViewById(R.id.Title_tv);
        Price_tv = findViewById(R.id.Price_tv);
        Money_tv = findViewById(R.id.Money_tv);
        // The original price is drawn struck through under the final price.
        Money_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Num_tv = findViewById(R.id.Num_tv);
        Status_tv = findViewById(R.id.Status_tv);
        PingLun_tv = findViewById(R.id.PingLun_tv);
        YuQiangBuy_tv = findViewById(R.id.YuQiangBuy_tv);
        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        mDialog.show();
        presenter.requestVipGoodsDetail(goods_id);
    }

    @Override
    public void onInfoSuccess(@NotNull String result) {
        if (mDialog.isShowing()) mDialog.dismiss();
        try {
            // If data.data is missing, only an error toast shows, and goods and the views keep
            // their last values.
            goods = new JSONObject(result).getJSONObject("data").getJSONObject("data");
        } catch (Exception e) {
            onError("加载不给力,小二很累!");
            return;
        }
        // The whole reply is parsed again with Gson, here only to reach the comment list.
        bean = new Gson().fromJson(result, VipGoodsDetailBean.class);
        GlideUtil.HBGlide(this, goods.optString("pic_url"), Goods_iv);
        Title_tv.setText(goods.optString("title"));
        Price_tv.setText(" ¥ " + goods.optString("final_price"));
        Money_tv.setText("¥ " + goods.optString("price"));
        int buyed = goods.optInt("buyed");
        // Remaining is number minus buyed, so 100 and 37 give 已售37 | 剩余63.
        Num_tv.setText("已售" + buyed + "  |  剩余" + (goods.optInt("number") - buyed));

        List<VipGoodsDetailBean.DataBeanX.DataBean.CommentBean> comments = bean.getData().getData().getComment();
        ArrayList<VipGoodsDetailBean.DataBeanX.DataBean.CommentBean> pinglun = new ArrayList<>();
        // A null comment list counts as empty, so the label reads 商品评价(0).
        if (comments != null) pinglun.addAll(comments);
        PingLun_tv.setText("商品评价(" + pinglun.size() + ")");
        // The copied list travels as a Parcelable array extra to VipGoodsPingLunActivity.
        PingLun_tv.setOnClickListener(v -> startActivity(new Intent(this, VipGoodsPingLunActivity.class)
                .putParcelableArrayListExtra("pinglun", pinglun)));

        List<String> thumbs = new ArrayList<>();
        JSONArray thumb = goods.optJSONArray("thumb");
        // A missing thumb array gives an empty image list.
        for (int i = 0; thumb != null && i < thumb.length(); i++) thumbs.add(thumb.optString(i));
        recyclerView.setAdapter(new VipGoodsDetailImageAdapter(this, thumbs));
        showCondition();
    }

    /* 1.已开抢 2.抢购成功 3.抢购失败 4.未开始；精品推荐(isReplace)直接领取 */
    private void showCondition() {
        // Cancels the old countdown so that a reload never leaves two timers running.
        if (timer != null) timer.cancel();
        int isReplace = goods.optInt("is_replace");
        // Only the presence of the isReplace extra is checked. When present it replaces the whole
        // condition switch, and the choice depends on is_replace.
        if (getIntent().hasExtra("isReplace")) {
            Status_tv.setText("");
            YuQiangBuy_tv.setText(isReplace == 1 ? "立即开通免费领取" : "立即领取");
            YuQiangBuy_tv.setOnClickListener(v -> {
                // VIP users see the refusal dialog. Others go to shipping with status 1 if
                // is_replace is 1, else with status 0.
                if (isVip()) refuse();
                else goShip(isReplace == 1 ? 1 : 0, isReplace);
            });
            return;
        }
        // Milliseconds until counttime. A positive value means buying hasn't started yet.
        long left = DataHelp.toTimeLong(goods.optString("counttime"), "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis();
        switch (goods.optInt("condition")) {
            case 1:
                YuQiangBuy_tv.setText("立即抢购");
                if (left > 0) {
                    // Before the start time, the timer runs and a tap only shows a toast.
                    timer = new VipGoodsDetailActivityClosure(this, left, 1000).start();
                    YuQiangBuy_tv.setOnClickListener(v -> ToastUtils.showShortToast(this, "该商品还未开始抢购"));
                } else {
                    Status_tv.setText("已开抢");
                    // Once the start time has passed, a tap tries to buy through GoPanicBuying.
                    YuQiangBuy_tv.setOnClickListener(v -> GoPanicBuying(goods_id));
                }
                break;
            case 2:
                Status_tv.setText("");
                YuQiangBuy_tv.setText("抢购成功");
                YuQiangBuy_tv.setOnClickListener(v -> {
                    // With is_replace 1, the button goes to shipping with status 1 and is_replace
                    // 2; otherwise it only shows a toast.
                    if (isReplace == 1) goShip(1, 2);
                    else ToastUtils.showShortToast(this, "您已购买过商品");
                });
                break;
            case 3:
                Status_tv.setText("抢购失败");
                YuQiangBuy_tv.setText("已抢空");
                YuQiangBuy_tv.setOnClickListener(v -> {
                    // With is_replace 1, the button goes back to the recommended list through
                    // goJPTJ.
                    if (isReplace == 1) goJPTJ();
                    else ToastUtils.showShortToast(this, "您已换购过商品");
                });
                break;
            default:
                // Condition 4, or any value not handled above, shows the start time only while it
                // is still ahead.
                Status_tv.setText(left > 0 ? "开抢时间 " + goods.optString("counttime") : "");
                YuQiangBuy_tv.setText("立即开通免费抢");
                YuQiangBuy_tv.setOnClickListener(v -> {
                    if (isVip()) {
                        refuse();
                        return;
                    }
                    CreatFirendsGroupFragmentDialog dialog = new CreatFirendsGroupFragmentDialog();
                    Bundle bundle = new Bundle();
                    // Type 8 and the goods fields go to the dialog, and
                    // VipGoodsDetailDialogListener gets its success callback.
                    bundle.putInt("type", 8);
                    bundle.putString("name", "");
                    bundle.putString("goods_id", goods_id);
                    bundle.putString("price", goods.optString("final_price"));
                    // goods_form is sent as a string, unlike goShip, which passes it as an int.
                    bundle.putString("types", goods.optInt("goods_form") + "");
                    dialog.setArguments(bundle);
                    dialog.setOnRequestSuccessListener(new VipGoodsDetailDialogListener(this));
                    dialog.show(getFragmentManager(), "CreatFirendsGroupFragmentDialog");
                });
        }
    }

    void GoPanicBuying(String id) {
        // Buying is refused unless is_participation is exactly 1, and nothing is sent in that
        // case.
        if (goods.optInt("is_participation") != 1) {
            ToastUtils.showShortToast(this, "请明天再来抢购！");
            return;
        }
        presenter.requestGoPanicBuying(id, new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String msg) {
                // The reload starts before the dialog opens, so the page refreshes underneath it.
                reload();
                QGSuccessFragmentDialog dialog = new QGSuccessFragmentDialog();
                dialog.setListener(new QGSuccessFragmentDialog.OnListener() {
                    @Override
                    public void OnSuccessListener() {
                        // Goes to shipping with the same arguments as the condition 2 button.
                        goShip(1, 2);
                    }

                    @Override
                    public void OnDismissListener() {
                    }
                });
                dialog.show(getFragmentManager(), "QGSuccessFragmentDialog");
            }

            @Override
            public void onError(@NotNull String msg) {
                // A failed buy also reloads, because the server state may have changed.
                reload();
                QGErrorFragmentDialog dialog = new QGErrorFragmentDialog();
                dialog.setListener(new QGErrorFragmentDialog.OnListener() {
                    @Override
                    public void OnMyKnowListener() {
                        goJPTJ();
                    }

                    @Override
                    public void OnDismissListener() {
                    }
                });
                dialog.show(getFragmentManager(), "QGErrorFragmentDialog");
            }
        });
    }

    private boolean isVip() {
        // A user is VIP when the cached level_id is above 1. A missing value counts as 0.
        return CacheData.getLoadCache(this).getInt("level_id", 0) > 1;
    }

    private void refuse() {
        new JUJUEFragmentDialog().show(getFragmentManager(), "JUJUEFragmentDialog");
    }

    private void goShip(int status, int isReplace) {
        startActivity(new Intent(this, VipGoodsShipActivity.class)
                .putExtra("goods_id", goods_id)
                .putExtra("price", goods.optString("price"))
                .putExtra("final_price", goods.optString("final_price"))
                .putExtra("title", goods.optString("title"))
                .putExtra("pic_url", goods.optString("pic_url"))
                .putExtra("type", goods.optInt("goods_form"))
                .putExtra("status", status)
                .putExtra("is_replace", isReplace));
    }

    //去精品推荐
    private void goJPTJ() {
        // Posts ZGRefreshBean(true, true) to subscribers, then closes this screen.
        EventBus.getDefault().post(new ZGRefreshBean(true, true));
        finish();
    }

    //支付后向服务端取最新的VIP等级
    private void refreshGrade() {
        presenter.RefreshVipGrade(new HongBaoPresenter.OnListener() {
            @Override
            public void onSuccess(@NotNull String msg) {
                try {
                    int level = new JSONObject(msg).getJSONObject("data").getInt("level_id");
                    // The new level is cached, so the next isVip check sees it.
                    CacheData.getLoadCache(VipGoodsDetailActivity.this).edit().putInt("level_id", level).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NotNull String msg) {
            }
        });
    }

    //状态变了：掌柜列表刷新，详情重新加载
    private void reload() {
        // Every reload sets result code 6 for the screen that opened this one.
        setResult(6);
        // The dialog is shown only if it isn't already showing, so there is never a second show.
        if (!mDialog.isShowing()) mDialog.show();
        presenter.requestVipGoodsDetail(goods_id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(EventBusBean eventBus) {
        // Only WechatPay events with flag 0 reload; all others are ignored.
        if ("WechatPay".equals(eventBus.getView_name()) && eventBus.getFlag() == 0) reload();
    }

    @Override
    public void onError(@NotNull String msg) {
        // The same handler covers presenter errors and the parse failure in onInfoSuccess.
        if (mDialog.isShowing()) mDialog.dismiss();
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) timer.cancel();
        // Drops queued pay messages so handleMessage cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
