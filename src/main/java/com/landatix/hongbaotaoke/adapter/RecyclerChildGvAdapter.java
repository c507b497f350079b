/*
 * Shows one row per SuperCatRightBean. Each row holds a four-column MyGridView filled by a
 * ChildHomeCatGvAdapter built from that bean's getList(). The caller passes the list to the
 * constructor and may later swap it with setNofity, which also redraws every row. Any tap on a
 * grid cell opens TaobaoActivity with no extras, while taps and long presses on the row itself go
 * to the optional OnItemClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.SuperCatRightBean;
import com.landatix.hongbaotaoke.ui.TaobaoActivity;
import com.landatix.hongbaotaoke.utils.MyGridView;

import java.util.List;

public class RecyclerChildGvAdapter extends RecyclerView.Adapter<RecyclerChildGvAdapter.RecyclerHorizViewHold> {
    private Context mContext; //上下文
    private LayoutInflater inflater;
    /**
     * Kept by reference and read on every bind and by getItemCount, so its size decides how many
     * rows exist.
     */
    private List<SuperCatRightBean> linkedList;
    private OnItemClickListener mOnItemClickListener;        //自定义的监听

    //主构造器,需要从外面的Activity空降过来的信息量
    public RecyclerChildGvAdapter(Context context, List<SuperCatRightBean> linkedList) {
        mContext = context;
        this.linkedList = linkedList;
        inflater = LayoutInflater.from(mContext);
    }

    //在这里进行RecyclerViewItem的填充，典型的写法
    //其实就是onCreateViewHolder方法需要返回一个对应的ViewHolder
    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHoriz = inflater.inflate(R.layout.item_super_cat_right, parent, false);
        RecyclerHorizViewHold viewHolder = new RecyclerHorizViewHold(itemHoriz);
        return viewHolder;
    }


    /**
     * Swaps in a new list and calls notifyDataSetChanged, so every row rebinds and getItemCount
     * uses the new size.
     */
    public void setNofity(List<SuperCatRightBean> linkedList) {
        this.linkedList = linkedList;
        this.notifyDataSetChanged();
    }

    //重写onBindViewHolder方法
    @Override
    public void onBindViewHolder(final RecyclerHorizViewHold holder, final int position) {
        // The title view from the item layout is hidden on every row, so only the grid is visible.
        holder.tv_cat_name.setVisibility(View.GONE);
        holder.myGridView.setNumColumns(4);
        // A fresh inner adapter is built on each bind, so a recycled holder never keeps the
        // previous row's cells.
        ChildHomeCatGvAdapter mFragChildHomeCatGvAdapter = new ChildHomeCatGvAdapter(mContext, linkedList.get(position).getList());
        holder.myGridView.setAdapter(mFragChildHomeCatGvAdapter);
        // The cell index is ignored: every cell starts the same activity.
        holder.myGridView.setOnItemClickListener((parent, view, position1, id) -> {
            mContext.startActivity(new Intent(mContext, TaobaoActivity.class));
        });

        // Row handlers are attached only if a listener exists at bind time. Rows bound before
        // setOnItemClickListener get none until they are bound again.
        if (mOnItemClickListener != null) {

            // position is the index captured when this row was bound.
            holder.itemView.setOnClickListener(view -> mOnItemClickListener.onClick(position));

            holder.itemView.setOnLongClickListener(view -> {
                mOnItemClickListener.onLongClick(position);
                return true;
            });

        }

    }

    //返回数据总数
    @Override
    public int getItemCount() {
        return linkedList.size();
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
        private TextView tv_cat_name;
        private MyGridView myGridView;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            tv_cat_name = (TextView) itemView.findViewById(R.id.tv_cat_name);
            myGridView = (MyGridView) itemView.findViewById(R.id.gv_cat);

        }
    }
}
