/*
 * Binds each VIP goods row: it shows the price, image, title and sold/remaining count, then sets
 * the status text and the action button according to the item's condition code (1 to 4).
 * Conditions 1 and 4 run a per-row CountDownTimer toward the item's counttime. Each timer is
 * stored in countDownMap, and cancelAllTimers stops every stored timer. Button clicks and timer
 * completions go back to the host through the OnListener set with setListener. Condition 4 can
 * also open a dialog whose success callback builds a PayReq from the returned JSON.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.VipGoodsBean;
import com.landatix.hongbaotaoke.dialogs.CreatFirendsGroupFragmentDialog;
import com.landatix.hongbaotaoke.dialogs.JUJUEFragmentDialog;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.ui.VipGoodsShipActivity;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DataHelp;
import com.landatix.hongbaotaoke.utils.TimeTools;
import com.landatix.hongbaotaoke.utils.ToastUtils;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

import java.util.List;

/*
  1.已开抢
  2.抢购成功
  3.抢购失败
  4.未开始
 */
public class VipGoodsAdapter extends BaseQuickAdapter<VipGoodsBean.DataBeanX.DataBean, VipGoodsAdapter.ViewHolder> {


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private int type;
    private Activity activity;
    /**
     * Timers keyed by the hash code of each holder's Status_tv, so a reused holder overwrites its
     * own entry rather than adding a new one.
     */
    private SparseArray<CountDownTimer> countDownMap;

    /**
     * Every row is inflated from item_vipgoods; the activity supplies the Glide context, the
     * dialogs' fragment manager and the host for startActivity.
     */
    public VipGoodsAdapter(Activity activity, int type, @Nullable List<VipGoodsBean.DataBeanX.DataBean> data) {
        super(R.layout.item_vipgoods, data);
        this.activity = activity;
        this.type = type;
        //每个Item 都会有自己的计时器，因此需要用map保存
        countDownMap=new SparseArray<>();
    }
    /**
     * 释放所有的计时器
     */
    public void cancelAllTimers(){
        // Guard only; the map is created in the constructor, so this returns early only if that
        // assignment never ran.
        if(countDownMap==null){
            return;
        }
        Log.e("TAG", "size :  "+countDownMap.size() );
        // The size is read once and each key is read by index with keyAt, so every timer currently
        // stored is cancelled. Null values are skipped.
        int size=countDownMap.size();
        for(int i=0;i<size;i++){
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if(timer!=null){
                timer.cancel();
            }
        }
    }

    @Override
    protected void convert(ViewHolder helper, VipGoodsBean.DataBeanX.DataBean item) {

        // The price is taken as returned by the bean and shown after a currency sign with
        // surrounding spaces.
        helper.Price_tv.setText(" ¥ " + item.getFinal_price());
        Glide.with(activity).load(item.getPic_url()).placeholder(R.drawable.image_loading).error(R.drawable.image_loading).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.Goods_iv);
        helper.Title_tv.setText(item.getTitle());
        // Remaining stock is number minus buyed; for example, number 50 and buyed 12 show sold 12
        // and remaining 38.
        helper.Num_tv.setText("已售" + item.getBuyed() + "  |  剩余" + (item.getNumber() - item.getBuyed()));

        //销毁计时器以及回收内存
        if (helper.countDownTimer != null) {
            helper.countDownTimer.cancel();
        }

        // Conditions 1 to 3 set QGSB_tv and LiJiPay_tv visibility explicitly so a recycled row
        // does not keep the previous item's layout. Condition 4 sets only those two plus Status_tv
        // and the button.
        switch (item.getCondition()) {
            case 1:
                //已开抢
                helper.QGSB_tv.setVisibility(View.GONE);
                helper.LiJiPay_tv.setVisibility(View.VISIBLE);
                // counttime is parsed with the pattern yyyy-MM-dd HH:mm:ss into epoch milliseconds
                // so it can be compared with System.currentTimeMillis().
                long timess = DataHelp.toTimeLong(item.getCounttime(), "yyyy-MM-dd HH:mm:ss");
                if (timess > System.currentTimeMillis()) {
                    // The countdown length is the gap to counttime. A target 90,000 ms ahead gives
                    // a 90-second timer that updates Status_tv about once per second.
                    long time = timess - System.currentTimeMillis();
                    //已开抢计时
                    helper.countDownTimer = new CountDownTimer(time, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            helper.Status_tv.setText("倒计时 " + TimeTools.getCountTimeByLong(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            helper.Status_tv.setText("已开抢");
                            // The purchase listener is attached only when the countdown ends,
                            // replacing the listener set below.
                            helper.LiJiPay_tv.setOnClickListener(view -> mListener.GoPanicBuying(item));
                        }
                    }.start();

                    // Registering the timer lets cancelAllTimers stop it later; the per-holder
                    // reference alone is only reached when that holder is rebound.
                    countDownMap.put(helper.Status_tv.hashCode(),helper.countDownTimer);

                    // While the countdown runs, a click only shows a toast.
                    helper.LiJiPay_tv.setOnClickListener(view -> {
                        ToastUtils.showShortToast(activity, "该商品还未开始抢购");
                    });
                } else {
                    // If counttime is already past, no timer is created and the button goes
                    // straight to GoPanicBuying.
                    helper.Status_tv.setText("已开抢");
                    helper.LiJiPay_tv.setOnClickListener(view -> mListener.GoPanicBuying(item));
                }
                helper.LiJiPay_tv.setText("立即抢购");
                break;
            case 2:
                //已抢购成功（已领取）
                helper.QGSB_tv.setVisibility(View.GONE);
                helper.LiJiPay_tv.setVisibility(View.VISIBLE);
                helper.Status_tv.setText("");
                helper.LiJiPay_tv.setText("抢购成功");
                // With is_replace equal to 1, the button opens VipGoodsShipActivity. Otherwise it
                // only shows a toast.
                if (item.getIs_replace() == 1) {
                    // The extras carry status 1 and a fixed is_replace of 2, not the item's own
                    // value.
                    helper.LiJiPay_tv.setOnClickListener(view ->
                            activity.startActivity(new Intent(activity, VipGoodsShipActivity.class)
                                    .putExtra("goods_id", item.getId())
                                    .putExtra("price", item.getPrice())
                                    .putExtra("final_price", item.getFinal_price())
                                    .putExtra("title", item.getTitle())
                                    .putExtra("pic_url", item.getPic_url())
                                    .putExtra("type", item.getGoods_form())
                                    .putExtra("status", 1)
                                    .putExtra("is_replace", 2)));
                } else {
                    helper.LiJiPay_tv.setOnClickListener(view -> ToastUtils.showShortToast(activity, "您已购买过商品"));
                }
                break;
            case 3:
                //已抢购失败（已抢空
                helper.QGSB_tv.setVisibility(View.VISIBLE);
                // Condition 3 hides the purchase button and shows QGSB_tv, so the click below is
                // the row's only action.
                helper.LiJiPay_tv.setVisibility(View.GONE);
                helper.Status_tv.setText("抢购失败");
                helper.QGSB_tv.setText("已抢空");
                if (item.getIs_replace() == 1) {
                    // With is_replace equal to 1, the host is sent to GoJXGoods; any other value
                    // shows a toast.
                    helper.QGSB_tv.setOnClickListener(view -> mListener.GoJXGoods());
                } else {
                    helper.QGSB_tv.setOnClickListener(view -> ToastUtils.showShortToast(activity, "您已换购过商品"));
                }
                break;
            case 4:
                //未开始
                helper.QGSB_tv.setVisibility(View.GONE);
                helper.LiJiPay_tv.setVisibility(View.VISIBLE);
                long times = DataHelp.toTimeLong(item.getCounttime(), "yyyy-MM-dd HH:mm:ss");
                if (times > System.currentTimeMillis()) {
                    // Same countdown computation as condition 1. If counttime has passed,
                    // Status_tv is cleared and no timer starts.
                    long time1 = times - System.currentTimeMillis();
                    //未开始计时
                    helper.countDownTimer = new CountDownTimer(time1, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            helper.Status_tv.setText("倒计时 " + TimeTools.getCountTimeByLong(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            helper.Status_tv.setText("已开抢");
                            // On finish the host is asked to Refresh, so the reloaded data can
                            // move this item into another condition.
                            mListener.Refresh();
                        }
                    }.start();
                    countDownMap.put(helper.Status_tv.hashCode(),helper.countDownTimer);
                } else {
                    helper.Status_tv.setText("");
                }
                helper.LiJiPay_tv.setText("立即开通免费抢");
                helper.LiJiPay_tv.setOnClickListener(view -> {
                    // Reads the cached level_id, defaulting to 0. Only values above 1 take the
                    // JUJUEFragmentDialog branch; 0 or 1 open the payment dialog.
                    if (CacheData.getLoadCache(activity).getInt("level_id", 0) > 1) {
                        new JUJUEFragmentDialog().show(activity.getFragmentManager(), "JUJUEFragmentDialog");
                    } else {
                        CreatFirendsGroupFragmentDialog dialog = new CreatFirendsGroupFragmentDialog();
                        Bundle bundle = new Bundle();
                        // The bundle passes type 8, an empty name, and the item's id, final price
                        // and goods form (as a string) to the dialog.
                        bundle.putInt("type", 8);
                        bundle.putString("name", "");
                        bundle.putString("goods_id", item.getId());
                        bundle.putString("price", item.getFinal_price());
                        bundle.putString("types", item.getGoods_form() + "");
                        dialog.setArguments(bundle);
                        dialog.setOnRequestSuccessListener(new CreatFirendsGroupFragmentDialog.OnRequestSuccessListener() {
                            @Override
                            public void onSuccess(String line) {
                                try {
                                    JSONObject jsonObject = new JSONObject(line);
                                    // The data field is read as a string and then parsed again as
                                    // its own JSON object, so the server must send it in a form
                                    // that parses as an object.
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));

                                    // Each PayReq field is copied from the key of the same name in
                                    // data; any missing key throws and skips sendReq.
                                    PayReq request = new PayReq();
                                    request.appId = data.getString("appid");
                                    request.partnerId = data.getString("partnerid");
                                    request.prepayId = data.getString("prepayid");
                                    request.nonceStr = data.getString("noncestr");
                                    request.timeStamp = data.getString("timestamp");
                                    request.packageValue = data.getString("package");
                                    request.sign = data.getString("sign");
                                    request.extData = "app data";
                                    TKApplication.api.sendReq(request);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAliPaySuccess(String line) {
                                // Alipay and balance-payment results are passed straight to the
                                // host as the raw response line.
                                mListener.onAliPaySuccess(line);
                            }

                            @Override
                            public void onOverPaySuccess(String line) {
                                mListener.onOverPaySuccess(line);
                            }
                        });
                        dialog.show(activity.getFragmentManager(), "CreatFirendsGroupFragmentDialog");
                    }
                });

        }


    }

    /**
     * Caches the row's views and holds the timer started for the item it currently shows. convert
     * cancels that timer before binding the next item.
     */
    static class ViewHolder extends BaseViewHolder {

        CountDownTimer countDownTimer;

        CustomRoundAngleImageView Goods_iv;
        TextView Title_tv;
        TextView Price_tv;
        TextView Num_tv;
        TextView Status_tv;
        TextView LiJiPay_tv;
        TextView QGSB_tv;

        ViewHolder(View view) {
            super(view);
            Goods_iv = view.findViewById(R.id.Goods_iv);
            Title_tv = view.findViewById(R.id.Title_tv);
            Price_tv = view.findViewById(R.id.Price_tv);
            Num_tv = view.findViewById(R.id.Num_tv);
            Status_tv = view.findViewById(R.id.Status_tv);
            LiJiPay_tv = view.findViewById(R.id.LiJiPay_tv);
            QGSB_tv = view.findViewById(R.id.QGSB_tv);
        }
    }

    /**
     * Must be set before any click or timer finish that calls it, because every such path uses
     * mListener without a null check.
     */
    OnListener mListener;

    public void setListener(OnListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Host callbacks; this adapter calls GoPanicBuying, GoJXGoods, Refresh and the two payment
     * results, never onConfirm.
     */
    public interface OnListener {
        void onConfirm(VipGoodsBean.DataBeanX.DataBean item);

        void GoPanicBuying(VipGoodsBean.DataBeanX.DataBean item);

        void GoJXGoods();

        void onAliPaySuccess(String line);

        void onOverPaySuccess(String line);

        void Refresh();
    }
}
