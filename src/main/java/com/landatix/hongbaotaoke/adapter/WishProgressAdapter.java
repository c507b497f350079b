/*
 * Shows each wish as a row with its picture, names, price target, amount collected so far, amount
 * still needed and a progress bar. The numbers are derived with BigDecimal truncated to two
 * decimals. A tap on Confirm reaches the OnConfirmListener only when the bar shows 100; otherwise
 * a toast is shown. A tap on Detail reports the row position to an OnDetailClickListener held in a
 * static field, so that listener is shared by every instance of this adapter. setOnConfirmListener
 * must be called before any row can reach 100 and be confirmed.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.WishProgressBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.List;

public class WishProgressAdapter extends BaseQuickAdapter<WishProgressBean.DataBean.WishBean, WishProgressAdapter.ViewHolder> {
    private OnConfirmListener mListener;
    /**
     * Static, so setting it on one adapter replaces it for all of them; the static ViewHolder
     * reads it at click time.
     */
    private static OnDetailClickListener listener;
    public void setOnDetailClickListener(OnDetailClickListener listener) {
        WishProgressAdapter.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private Activity activity;

    public WishProgressAdapter(Activity activity, @Nullable List<WishProgressBean.DataBean.WishBean> data) {
        super(R.layout.item_wishprogress, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, final WishProgressBean.DataBean.WishBean item) {

        GlideUtil.HBGlide(activity, item.getPic_url(), holder.Wish_iv);

        holder.WhisName_tv.setText(item.getTitle());
        // The product-name line falls back to the full title when no short title is present.
        if (item.getShort_title()!=null) {
            holder.ShortWhisName_tv.setText("产品名称：" + item.getShort_title());
        }else {
            holder.ShortWhisName_tv.setText("产品名称：" + item.getTitle());
        }
        // Both amounts are needed to compute anything; otherwise the three amount texts are
        // blanked and progress is reset to 0, so a reused row drops its previous values.
        if (item.getFinal_price()!=null&&item.getProcess()!=null){
            holder.AllNeedNum_tv.setText(item.getFinal_price() + "元");
            // Values are truncated to two decimals, not rounded, e.g. 12.349 becomes 12.34.
            BigDecimal Allneed=new BigDecimal(item.getFinal_price()).setScale(2, BigDecimal.ROUND_DOWN);
            BigDecimal YiCanYuNum=new BigDecimal(item.getProcess()).setScale(2, BigDecimal.ROUND_DOWN);
            holder.YiCanYuNum_tv.setText(item.getProcess() + "元");
            // compareTo != -1 means collected >= target, so the remaining amount shows "0元"
            // instead of going negative.
            if (YiCanYuNum.compareTo(Allneed)!=-1){
                holder.NeedsNum_tv.setText("0" + "元");
            }else {
                // Example: target 99.90, collected 30.25, so remaining is 69.65元.
                holder.NeedsNum_tv.setText(Allneed.subtract(YiCanYuNum).setScale(2, BigDecimal.ROUND_DOWN).toString() + "元");
            }
            // intValue drops the fraction, so any collected amount below 1 (e.g. 0.50) leaves the
            // bar at 0.
            if (YiCanYuNum.intValue()==0){
                holder.WhisProgress_pb.setProgress(0);
            }else {
                if (YiCanYuNum.compareTo(Allneed)!=-1){
                    holder.WhisProgress_pb.setProgress(100);
                }else {
                    // The ratio is cut to two decimals before scaling: 30.25 / 99.90 = 0.3028,
                    // giving 0.30 and then 30. Here collected is below target, so the ratio is at
                    // most 0.99, and 100 is reached only through the branch above.
                    holder.WhisProgress_pb.setProgress(
                      YiCanYuNum.divide(Allneed,2,BigDecimal.ROUND_DOWN).multiply(new BigDecimal(100)).intValue());
                }
            }
        }else{
            holder.AllNeedNum_tv.setText("");
            holder.YiCanYuNum_tv.setText("");
            holder.NeedsNum_tv.setText("");
            holder.WhisProgress_pb.setProgress(0);
        }

        holder.Confirm_tv.setOnClickListener(v->{
            // The gate reads the bar rather than the amounts, so only rows set to 100 by the
            // collected >= target branch pass through to the listener.
            if(holder.WhisProgress_pb.getProgress()>=100){
                mListener.onConfirm(item);
            }else{
                ToastUtils.showShortToast(activity,"未达标,您还不能完成许愿哦~");
            }
        });
    }

    /**
     * Receives the adapter position of the row whose Detail text was tapped.
     */
    public interface OnDetailClickListener {
        void click(int position);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(WishProgressBean.DataBean.WishBean wishBean);
    }

    /**
     * The Detail click handler is attached once per holder here, not on each bind. Because it
     * reads the static listener and the layout position at click time, a listener set later, or a
     * row that has moved, is still handled correctly.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView Confirm_tv;
        ImageView Wish_iv;
        TextView WhisName_tv;
        TextView ShortWhisName_tv;
        TextView YiCanYuNum_tv;
        TextView AllNeedNum_tv;
        TextView NeedsNum_tv;
        ProgressBar WhisProgress_pb;
        LinearLayout SeeProgress_LinearLayout;
        TextView Detail_tv;

        ViewHolder(View view) {
            super(view);
            Confirm_tv = view.findViewById(R.id.Confirm_tv);

            Wish_iv = view.findViewById(R.id.Wish_iv);

            WhisName_tv = view.findViewById(R.id.WhisName_tv);

            ShortWhisName_tv = view.findViewById(R.id.ShortWhisName_tv);

            YiCanYuNum_tv = view.findViewById(R.id.YiCanYuNum_tv);

            AllNeedNum_tv = view.findViewById(R.id.AllNeedNum_tv);

            NeedsNum_tv = view.findViewById(R.id.NeedsNum_tv);

            WhisProgress_pb = view.findViewById(R.id.WhisProgress_pb);

            SeeProgress_LinearLayout = view.findViewById(R.id.SeeProgress_LinearLayout);

            Detail_tv = (TextView) view.findViewById(R.id.Detail_tv);

            Detail_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.click(getLayoutPosition());
                    }
                }
            });

        }
    }
}
