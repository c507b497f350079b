/*
 * Lists SuperCatRightBean groups vertically. Each row is a MyGridView whose cells are drawn by
 * FragmentChildHomeGvShowImgAdapter from the group's getList(), and all cells share one column
 * width worked out in the constructor. Tapping a cell casts that entry to GoodsBean and, depending
 * on its type, starts one of two activities. The activity receives the entry's title, item image
 * and time as the extras name, img and pamer. Row taps and long presses are forwarded by index to
 * an optional OnItemClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.bean.SuperCatRightBean;
import com.landatix.hongbaotaoke.ui.NewGoodsTabActivity;
import com.landatix.hongbaotaoke.ui.NewGoodsTabTwoActivity;
import com.landatix.hongbaotaoke.utils.MyGridView;

import java.util.List;

public class RecyclerHorizAChildHomeGvdapter extends RecyclerView.Adapter<RecyclerHorizAChildHomeGvdapter.RecyclerHorizViewHold> {

    private Context mContext; //上下文
    private LayoutInflater inflater;
    private List<SuperCatRightBean> linkedList;
    private String imageUrl;
    private ImageView imageView;
    private OnItemClickListener mOnItemClickListener;        //自定义的监听
    /**
     * Pixel width for each grid column, computed once from the screen width when the adapter is
     * built.
     */
    private int columnWidth;

    //主构造器,需要从外面的Activity空降过来的信息量
    public RecyclerHorizAChildHomeGvdapter(Context context, List<SuperCatRightBean> linkedList, ImageView imageView, String imageUrl) {
        mContext = context;
        this.linkedList = linkedList;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        inflater = LayoutInflater.from(mContext);
        // Two columns with three gaps: the screen width minus three padding10 offsets, halved with
        // integer division. For a 1080 px screen and a 30 px offset that is (1080 - 90) / 2 = 495.
        columnWidth = (mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelOffset(R.dimen.padding10) * 3) / 2;
    }

    //在这里进行RecyclerViewItem的填充，典型的写法
    //其实就是onCreateViewHolder方法需要返回一个对应的ViewHolder
    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHoriz = inflater.inflate(R.layout.item_fragment_child_home, parent, false);
        RecyclerHorizViewHold viewHolder = new RecyclerHorizViewHold(itemHoriz);
        return viewHolder;
    }

    //重写onBindViewHolder方法
    @Override
    public void onBindViewHolder(final RecyclerHorizViewHold holder, final int position) {
        // Cells are bound from this row's own sub-list. Building a new inner adapter on each bind
        // keeps a recycled row from showing the previous group.
        FragmentChildHomeGvShowImgAdapter adapter = new FragmentChildHomeGvShowImgAdapter(mContext, linkedList.get(position).getList(), columnWidth);
        holder.myGridView.setAdapter(adapter);
        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // Entries of getList() must be GoodsBean here or the cast throws. type 1 goes to
                // NewGoodsTabActivity and every other value goes to NewGoodsTabTwoActivity; both
                // receive the same three extras.
                if (((GoodsBean) linkedList.get(position).getList().get(pos)).getType() == 1) {
                    mContext.startActivity(new Intent(mContext, NewGoodsTabActivity.class)
                            .putExtra("name", ((GoodsBean) linkedList.get(position).getList().get(pos)).getTitle())
                            .putExtra("img", ((GoodsBean) linkedList.get(position).getList().get(pos)).getImg_item())
                            .putExtra("pamer", ((GoodsBean) linkedList.get(position).getList().get(pos)).getTime()));
                } else {
                    mContext.startActivity(new Intent(mContext, NewGoodsTabTwoActivity.class)
                            .putExtra("name", ((GoodsBean) linkedList.get(position).getList().get(pos)).getTitle())
                            .putExtra("img", ((GoodsBean) linkedList.get(position).getList().get(pos)).getImg_item())
                            .putExtra("pamer", ((GoodsBean) linkedList.get(position).getList().get(pos)).getTime()));
                }
            }
        });

        // Row handlers are attached only when a listener was set before this bind. The long press
        // returns true, so the event is consumed.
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
        private MyGridView myGridView;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            myGridView = (MyGridView) itemView.findViewById(R.id.gv_item);
        }
    }
}
