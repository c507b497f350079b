/*
 * Draws a horizontal strip of tabs from a list of maps, reading each label from the "text_name"
 * key into both a name view and an underline view. The index held in pos marks the selected tab:
 * its underline is shown and its name is bold. The other tabs use a normal weight and hide the
 * underline while still keeping its space. setNotify moves the selection and rebinds every tab,
 * and setColorId changes the colour used for text and underline on later binds. Taps and long
 * presses are passed by index to an optional listener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

import java.util.LinkedList;
import java.util.Map;

public class RecyclerHorizAdapter extends RecyclerView.Adapter<RecyclerHorizAdapter.RecyclerHorizViewHold> {
    private Context mContext; //上下文
    private LayoutInflater inflater;
    private LinkedList<Map<String, Object>> linkedList;
    private OnItemClickListener mOnItemClickListener;        //自定义的监听
    /**
     * Index of the selected tab. A value outside 0..size-1 leaves every tab unselected.
     */
    private int pos;
    /**
     * Colour resource applied to both the name text and the underline background; it stays white
     * until setColorId changes it.
     */
    private int colorId = R.color.color_white;
    //主构造器,需要从外面的Activity空降过来的信息量
    public RecyclerHorizAdapter(Context context, LinkedList<Map<String, Object>> linkedList,int pos) {
        mContext = context;
        this.linkedList = linkedList;
        inflater = LayoutInflater.from(mContext);
        this.pos=pos;
    }

    /**
     * Rebinds every tab, so the old tab loses its highlight and the new one gains it in the same
     * pass.
     */
    public void setNotify(int pos) {
        this.pos=pos;
        this.notifyDataSetChanged();
    }

    //在这里进行RecyclerViewItem的填充，典型的写法
    //其实就是onCreateViewHolder方法需要返回一个对应的ViewHolder
    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHoriz = inflater.inflate(R.layout.item_recycle_horiz, parent, false);
        RecyclerHorizViewHold viewHolder = new RecyclerHorizViewHold(itemHoriz);
        return viewHolder;
    }

    //重写onBindViewHolder方法
    @Override
    public void onBindViewHolder(final RecyclerHorizViewHold holder, final int position) {
        // Context.getColor exists only from API 23, so on older devices colorId is ignored and the
        // layout's own colours stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.tv_name.setTextColor(mContext.getColor(colorId));
            holder.tv_tab.setBackgroundColor(mContext.getColor(colorId));
        }

        // Each map must hold a non-null "text_name" value, because toString is called on it.
        holder.tv_name.setText(linkedList.get(position).get("text_name").toString());
        holder.tv_tab.setText(linkedList.get(position).get("text_name").toString());
        if (pos == position) {
            holder.tv_tab.setVisibility(View.VISIBLE);
            holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // INVISIBLE rather than GONE keeps the underline's space, so a tab lays out the same
            // whether or not it is selected.
            holder.tv_tab.setVisibility(View.INVISIBLE);
            holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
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

    /**
     * Affects only tabs bound after this call; existing tabs repaint only after setNotify or
     * another notify.
     */
    public void setColorId(int colorId){
        this.colorId=colorId;
    }

    //返回的ViewHolder
    public class RecyclerHorizViewHold extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_tab;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_tab = (TextView) itemView.findViewById(R.id.tv_tab);
        }
    }
}
