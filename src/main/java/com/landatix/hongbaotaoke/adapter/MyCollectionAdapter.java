/*
 * Shows favourite goods rows and turns item taps and long-presses into callbacks carrying the
 * GoodsBean. The library click handlers are registered once in the constructor and read the
 * listener fields at event time, so listeners can be set or replaced later.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.GlideUtil;

/**
 * 我的收藏：点击看详情，长按取消收藏
 */
public class MyCollectionAdapter extends RecyclerArrayAdapter<GoodsBean> {
    private OnClickListener mOnClickListener;
    private OnLongClickListener mOnLongClickListener;

    public interface OnClickListener {
        void onClick(GoodsBean bean);
    }

    public interface OnLongClickListener {
        void onLongClick(GoodsBean bean);
    }

    public MyCollectionAdapter(Context context) {
        super(context);
        setOnItemClickListener(position -> {
            if (mOnClickListener != null) mOnClickListener.onClick(getItem(position));
        });
        setOnItemLongClickListener(position -> {
            // Returns true even with no listener, so the long-press is always consumed.
            if (mOnLongClickListener != null) mOnLongClickListener.onLongClick(getItem(position));
            return true;
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    /**
     * Empties the adapter's data through RecyclerArrayAdapter.clear().
     */
    public void removeAll() {
        clear();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Row of item_my_goods; $ looks up each view once per holder.
     */
    class ViewHolder extends BaseViewHolder<GoodsBean> {
        ImageView iv_goods_img = $(R.id.iv_goods_img);
        TextView tv_goods_name = $(R.id.tv_goods_name);
        TextView tv_line1 = $(R.id.tv_line1);
        TextView tv_line2 = $(R.id.tv_line2);
        TextView tv_line3 = $(R.id.tv_line3);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_goods);
        }

        @Override
        public void setData(GoodsBean data) {
            GlideUtil.setRoundJiaoGlide(getContext(), data.getImg(), iv_goods_img, 4, 0, 0);
            tv_goods_name.setText(data.getTitle());
            // The first line shows person_num as it comes.
            tv_line1.setText(data.getPerson_num());
            // The coupon part appears only when coupon is non-empty. For example, price "99" with
            // coupon "10" gives "原价 ¥99  券 ¥10".
            tv_line2.setText(EmptyUtils.isEmpty(data.getCoupon()) ? "原价 ¥" + data.getPrice()
                    : "原价 ¥" + data.getPrice() + "  券 ¥" + data.getCoupon());
            tv_line3.setText("券后 ¥" + data.getSelling_price() + "  预估佣金 ¥" + data.getOther_price());
        }
    }
}
