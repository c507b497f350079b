/*
 * Lists SuperCatLeftBean names as a vertical menu in a RecyclerView, with the row at index pos
 * marked as chosen. The chosen row shows its tv_line marker on a color_white background, and every
 * other row hides the marker on a text_color16 background. setNotify changes pos and rebinds all
 * rows. Clicks and long clicks go by position to an optional OnItemClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.SuperCatLeftBean;

import java.util.List;

public class RecyclerSuperCatLeftAdapter extends RecyclerView.Adapter<RecyclerSuperCatLeftAdapter.RecyclerHorizViewHold> {

    private Context mContext;
    private List<SuperCatLeftBean> linkedList;
    private LayoutInflater inflater;
    /**
     * Selected index; it is only compared for equality, so a value such as -1 marks no row.
     */
    private int pos;

    public RecyclerSuperCatLeftAdapter(Context context, List<SuperCatLeftBean> linkedList, int pos) {
        this.mContext = context;
        this.linkedList = linkedList;
        inflater = LayoutInflater.from(this.mContext);
        this.pos = pos;
    }

    public void setNotify(int pos) {
        this.pos = pos;
        // A full refresh updates both the row losing the marker and the row gaining it.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_super_cat_left, parent, false);
        RecyclerHorizViewHold holder = new RecyclerHorizViewHold(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerHorizViewHold holder, final int position) {
        // getName must not return null, because toString is called on its result.
        holder.tv_name.setText(linkedList.get(position).getName().toString());
        // Both branches set the marker and the background because recycled holders keep their last
        // state.
        if (pos == position) {
            holder.tv_line.setVisibility(View.VISIBLE);
            holder.rl_left.setBackgroundResource(R.color.color_white);
        } else {
            holder.tv_line.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the marker's space, so unselected rows are laid out the same as the
            // selected one.
            holder.rl_left.setBackgroundResource(R.color.text_color16);
        }
        // Handlers are attached only if a listener was set before this bind; the long-click
        // handler returns true so no click follows.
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
        private TextView tv_name;
        private TextView tv_line;
        private View rl_left;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_line = itemView.findViewById(R.id.tv_line);
            rl_left = itemView.findViewById(R.id.rl_left);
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
