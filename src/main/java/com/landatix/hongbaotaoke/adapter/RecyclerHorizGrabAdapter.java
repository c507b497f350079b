/*
 * Shows a row of time-and-text entries in a RecyclerView, each read from a map, with one index
 * drawn as selected. The caller gives the list and the starting selected index to the constructor.
 * setNotify moves the selection and redraws every row, and onBindViewHolder compares each row's
 * position with that index to pick the highlighted or plain look. Clicks and long clicks are
 * passed on by position to an optional OnItemClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

import java.util.LinkedList;
import java.util.Map;

public class RecyclerHorizGrabAdapter extends RecyclerView.Adapter<RecyclerHorizGrabAdapter.RecyclerHorizViewHold> {

    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's later changes show only after a notify call.
     */
    private LinkedList<Map<String, Object>> linkedList;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row; a value that matches no position, such as -1, leaves every row
     * plain.
     */
    private int pos;

    public RecyclerHorizGrabAdapter(Context context, LinkedList<Map<String, Object>> linkedList, int pos) {
        this.mContext = context;
        this.linkedList = linkedList;
        inflater = LayoutInflater.from(this.mContext);
        this.pos = pos;
    }

    public void setNotify(int pos) {
        this.pos = pos;
        // A full refresh is used because both the previously selected row and the newly selected
        // row must be rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recycle_horiz_grab, parent, false);
        RecyclerHorizViewHold holder = new RecyclerHorizViewHold(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerHorizViewHold holder, final int position) {
        // Each map must hold non-null values under text_time and text_content, because toString is
        // called on them directly.
        holder.tv_time.setText(linkedList.get(position).get("text_time").toString());
        holder.tv_content.setText(linkedList.get(position).get("text_content").toString());
        if (pos == position) {
            holder.rl_bg.setBackgroundResource(R.mipmap.icon_hot_sale_selected);
            // Context.getColor exists only from API 23, so on older devices the text keeps the
            // layout's colors and only the background shows the selection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tv_time.setTextColor(mContext.getColor(R.color.white));
                holder.tv_content.setTextColor(mContext.getColor(R.color.white));
            }
        } else {
            holder.rl_bg.setBackgroundResource(R.color.transparent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tv_time.setTextColor(mContext.getColor(R.color.black));
                holder.tv_content.setTextColor(mContext.getColor(R.color.colorGrayText));
            }
        }
        // Listeners are attached only if one was set before this row was bound. Rows already on
        // screen are not rebound when setOnItemClickListener is called.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> mOnItemClickListener.onClick(position));
            // Returning true consumes the long press, so no ordinary click fires after it.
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
        private TextView tv_time;
        private TextView tv_content;
        private RelativeLayout rl_bg;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            rl_bg = itemView.findViewById(R.id.rl_bg);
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
