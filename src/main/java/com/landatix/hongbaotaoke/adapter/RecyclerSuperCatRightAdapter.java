/*
 * Shows categories as rows in a RecyclerView, each with a title and a nested grid of that
 * category's items. onBindViewHolder builds a fresh SuperCatGvAdapter from the bean's list for
 * every bind. A tap on a grid cell opens SearchAfterView with that item's title and the type and
 * share extras. setNofity swaps in a whole new list and rebinds. Taps on the row outside the grid
 * go by position to an optional OnItemClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.SuperCatRightBean;
import com.landatix.hongbaotaoke.utils.MyGridView;
import com.landatix.hongbaotaoke.views.SearchAfterView;

import java.util.List;

public class RecyclerSuperCatRightAdapter extends RecyclerView.Adapter<RecyclerSuperCatRightAdapter.RecyclerHorizViewHold> {

    private Context mContext;
    /**
     * Replaced by reference in setNofity; it is never copied.
     */
    private List<SuperCatRightBean> linkedList;
    private LayoutInflater inflater;

    public RecyclerSuperCatRightAdapter(Context context, List<SuperCatRightBean> linkedList) {
        this.mContext = context;
        this.linkedList = linkedList;
        inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_super_cat_right, parent, false);
        RecyclerHorizViewHold holder = new RecyclerHorizViewHold(view);
        return holder;

    }

    public void setNofity(List<SuperCatRightBean> linkedList) {
        // The caller's new list becomes the data source, and notifyDataSetChanged rebinds every
        // row against it.
        this.linkedList = linkedList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerHorizViewHold holder, final int position) {
        holder.tv_cat_name.setText(linkedList.get(position).getName());
        // A new grid adapter is created on every bind, so a recycled holder always shows the
        // current row's items rather than those of its previous row.
        SuperCatGvAdapter adapter = new SuperCatGvAdapter(mContext, linkedList.get(position).getList());
        holder.myGridView.setAdapter(adapter);
        holder.myGridView.setOnItemClickListener((adapterView, view, i, l) -> {
            // The tapped grid element must be a GoodsBean, because it is cast before getTitle is
            // read; position picks the category and i picks the cell within it.
            mContext.startActivity(SearchAfterView.Companion.newIntent(mContext,
                    ((GoodsBean) linkedList.get(position).getList().get(i)).getTitle()).putExtra("type", "1")
                    .putExtra("share", 1));
        });
        // The row listener is attached only if it was set before this bind and covers the row
        // view, while grid cell taps go through the grid's own listener.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> mOnItemClickListener.onClick(position));
            holder.itemView.setOnLongClickListener(view -> {
                mOnItemClickListener.onLongClick(position);
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return linkedList.size();
    }

    public class RecyclerHorizViewHold extends RecyclerView.ViewHolder {
        private TextView tv_cat_name;
        private MyGridView myGridView;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            tv_cat_name = itemView.findViewById(R.id.tv_cat_name);
            myGridView = itemView.findViewById(R.id.gv_cat);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
