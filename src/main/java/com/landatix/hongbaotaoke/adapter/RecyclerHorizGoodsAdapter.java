/*
 * Binds a list of GoodsBean into product cards. Each card shows an image loaded through GlideUtil,
 * a title, a selling price, the price twice with a ¥ prefix, and a person count. Clicks and long
 * clicks on a card are passed by index to an optional OnItemClickListener; the adapter itself
 * starts nothing.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

public class RecyclerHorizGoodsAdapter extends RecyclerView.Adapter<RecyclerHorizGoodsAdapter.RecyclerHorizViewHold> {
    private Context mContext; //上下文
    private LayoutInflater inflater;
    /**
     * Read on every bind and by getItemCount. The adapter has no setter for it, so the caller must
     * notify the adapter after changing the list.
     */
    private List<GoodsBean> list;
    private String imageUrl;
    private ImageView imageView;
    private OnItemClickListener mOnItemClickListener;        //自定义的监听

    //主构造器,需要从外面的Activity空降过来的信息量
    public RecyclerHorizGoodsAdapter(Context context, List<GoodsBean> list, ImageView imageView, String imageUrl) {
        mContext = context;
        this.list = list;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        inflater = LayoutInflater.from(mContext);
    }

    //在这里进行RecyclerViewItem的填充，典型的写法
    //其实就是onCreateViewHolder方法需要返回一个对应的ViewHolder
    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHoriz = inflater.inflate(R.layout.item_child_home_goods_gv, parent, false);
        RecyclerHorizViewHold viewHolder = new RecyclerHorizViewHold(itemHoriz);
        return viewHolder;
    }

    //重写onBindViewHolder方法
    @Override
    public void onBindViewHolder(final RecyclerHorizViewHold holder, final int position) {
        // Every field is set on each bind, so a recycled card never keeps the previous product's
        // values.
        GlideUtil.setGlide(mContext, list.get(position).getImg(), holder.iv_goods_img);
        holder.tv_goods_name.setText(list.get(position).getTitle());
        holder.tv_discount_price.setText(list.get(position).getSelling_price());
        // The same price goes into two views with a ¥ prefix. getSelling_price and getPerson_num
        // are shown as returned, with no prefix.
        holder.tv_price.setText("¥"+list.get(position).getPrice());
        holder.tv_price_line.setText("¥"+list.get(position).getPrice());
        holder.tv_selling.setText(list.get(position).getPerson_num());

        //调用自定义的监听，实现点击和长按事件，给外部调用使用的
        //具体点击的功能，由外部的Activity决定
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onClick(position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnItemClickListener.onLongClick(position);
                    return true;
                }
            });

        }

    }

    //返回数据总数
    @Override
    public int getItemCount() {
        return list.size();
    }

    //    自定义监听内部接口
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    //     自定义监听setter
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    //返回的ViewHolder
    public class RecyclerHorizViewHold extends RecyclerView.ViewHolder {
        private TextView tv_goods_name, tv_discount_price, tv_price, tv_price_line, tv_selling;
        private ImageView iv_goods_img;

        /**
         * Looks up every card view once, so that binds do not repeat findViewById.
         */
        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_discount_price = (TextView) itemView.findViewById(R.id.tv_discount_price);
            iv_goods_img = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_line = (TextView) itemView.findViewById(R.id.tv_price_line);
            tv_selling = (TextView) itemView.findViewById(R.id.tv_selling);
        }
    }
}
