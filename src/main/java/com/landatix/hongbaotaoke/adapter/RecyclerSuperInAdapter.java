/*
 * Binds a vertical list of category sections, each with a title and a grid of entries; tapping an
 * entry opens MWebViewActivity with its title and page address. A section with no sub-categories
 * fills the grid from its own list. Otherwise a horizontal strip of sub-categories is shown and
 * the grid starts on the first one. Tapping a sub-category scrolls the strip, marks it and swaps
 * the grid's data. An optional outer listener gets taps and long presses on a whole section by
 * adapter position.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.SuperCatRightBean;
import com.landatix.hongbaotaoke.bean.SuperInCatBean;
import com.landatix.hongbaotaoke.ui.MWebViewActivity;
import com.landatix.hongbaotaoke.utils.MyGridView;

import java.util.List;

public class RecyclerSuperInAdapter extends RecyclerView.Adapter<RecyclerSuperInAdapter.RecyclerHorizViewHold> {

    private Context mContext;
    /**
     * Section data held by reference and read on every bind and count, so changes to it need a
     * RecyclerView notify call to show.
     */
    private List<SuperCatRightBean> linkedList;

    /**
     * Built once from the constructor context and reused for every row.
     */
    private LayoutInflater inflater;


    public RecyclerSuperInAdapter(Context mContext, List<SuperCatRightBean> list) {
        this.mContext = mContext;
        linkedList = list;

        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // and leaves attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.item_super_in, parent, false);
        return new RecyclerHorizViewHold(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerHorizViewHold holder, final int position) {


        holder.tv_cat_name.setText(linkedList.get(position).getName());
        // An empty sub-category list picks the flat grid branch; getLinkedList() must not return
        // null here.
        if (linkedList.get(position).getLinkedList().size() == 0) {
            holder.rv_cat.setVisibility(View.GONE);
            // A new grid adapter is built on every bind, so a recycled row never keeps the
            // previous section's entries.
            SuperInGvAdapter superInGvAdapter = new SuperInGvAdapter(mContext, linkedList.get(position).getList());
            holder.myGridView.setAdapter(superInGvAdapter);
            holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int gvPosition, long id) {
                    // The position captured at bind time picks the section, and gvPosition picks
                    // the entry within that section's own list.
                    mContext.startActivity(new Intent(mContext, MWebViewActivity.class)
                            .putExtra("name", linkedList.get(position).getList().get(gvPosition).getTitle())
                            .putExtra("url", linkedList.get(position).getList().get(gvPosition).getTime()));//网页详情地址存在Time
                }
            });
        } else {
            //横向分类
            holder.rv_cat.setVisibility(View.VISIBLE);
            // A fresh horizontal manager per bind; the sub-category click handler keeps this
            // reference to ask for visible positions.
            final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.rv_cat.setLayoutManager(manager);
            final RecyclerHorizGoldAdapter recyclerHorizGoldAdapter = new RecyclerHorizGoldAdapter(mContext, linkedList.get(position).getLinkedList(), 0);
            holder.rv_cat.setAdapter(recyclerHorizGoldAdapter);
            //第一个分类下的数据
            SuperInGvAdapter superInGvAdapter = new SuperInGvAdapter(mContext, linkedList.get(position).getLinkedList().get(0).getList());
            // The grid first shows sub-category 0's entries, which this branch can read because
            // the sub-category list is known to be non-empty.
            holder.myGridView.setAdapter(superInGvAdapter);
            holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int gvPosition, long id) {
                    // Entries are read from the grid adapter's current list, so after a
                    // sub-category switch the tap opens an entry from the list on screen, not from
                    // sub-category 0.
                    mContext.startActivity(new Intent(mContext, MWebViewActivity.class)
                            .putExtra("name", superInGvAdapter.getList().get(gvPosition).getTitle())
                            .putExtra("url", superInGvAdapter.getList().get(gvPosition).getTime()));//网页详情地址存在Time
                }
            });

            // A sub-category tap scrolls the strip, passes the tapped index to setNotify, then
            // hands that sub-category's entries to the grid through setNofit.
            recyclerHorizGoldAdapter.setOnItemClickListener(new RecyclerHorizGoldAdapter.OnItemClickListener() {
                @Override
                public void onClick(int horizPostion) {
                    // 计算 点击的item的偏移量
                    int currentPosition = manager.findFirstVisibleItemPosition();
                    int lastPosition = manager.findLastVisibleItemPosition();
                    // getChildAt indexes only the laid-out children, so the adapter position is
                    // shifted by the first visible position.
                    int left = holder.rv_cat.getChildAt(horizPostion - currentPosition).getLeft();
                    int right = holder.rv_cat.getChildAt(lastPosition - horizPostion).getLeft();

                    // Half the gap between the two left edges: edges at 300 and 100 give 100
                    // pixels toward later items, and a negative result scrolls back.
                    int scrollBy = (left - right) / 2;
                    holder.rv_cat.scrollBy(scrollBy, 0);
                    recyclerHorizGoldAdapter.setNotify(horizPostion);

                    // position is the outer section index captured at bind time; horizPostion
                    // picks the sub-category within it.
                    superInGvAdapter.setNofit(linkedList.get(position).getLinkedList().get(horizPostion).getList());
                }

                @Override
                public void onLongClick(int horizPostion) {

                }
            });
        }


        // Row listeners are attached only if a listener was set before this bind; one set later
        // reaches only rows bound afterwards.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        return linkedList.size();
    }


    /**
     * Null until setOnItemClickListener is called, which leaves section rows without click
     * handlers.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 创建点击监听的接口
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }


    /**
     * 提供set方法
     *
     * @param onItemClickListener
     */

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the title, grid and sub-category strip of one section row once, so binds reuse
     * them.
     */
    public class RecyclerHorizViewHold extends RecyclerView.ViewHolder {
        private TextView tv_cat_name;
        private MyGridView myGridView;
        private RecyclerView rv_cat;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            tv_cat_name = itemView.findViewById(R.id.tv_cat_name);
            myGridView = itemView.findViewById(R.id.gv_cat);
            rv_cat = itemView.findViewById(R.id.rv_cat);
        }
    }
}
