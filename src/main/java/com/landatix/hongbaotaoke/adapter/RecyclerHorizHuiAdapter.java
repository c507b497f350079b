/*
 * Draws a horizontal strip of names as tabs in a RecyclerView, with each name read from a map. The
 * row whose position equals pos shows its name in bold and makes the second text view, tv_tab,
 * visible. All other rows use a normal weight and hide tv_tab. setNotify changes pos and rebinds
 * every row. Clicks and long clicks are forwarded by position to an optional OnItemClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

import java.util.LinkedList;
import java.util.Map;

public class RecyclerHorizHuiAdapter extends RecyclerView.Adapter<RecyclerHorizHuiAdapter.RecyclerHorizViewHold> {

    private Context mContext;
    private LinkedList<Map<String, Object>> linkedList;
    private LayoutInflater inflater;
    /**
     * Selected index, compared with each position on bind; a value that matches no position leaves
     * no tab marked.
     */
    private int pos;

    public RecyclerHorizHuiAdapter(Context context, LinkedList<Map<String, Object>> linkedList, int pos) {
        this.mContext = context;
        this.linkedList = linkedList;
        inflater = LayoutInflater.from(this.mContext);
        this.pos = pos;
    }

    public void setNotify(int pos) {
        this.pos = pos;
        // Everything is rebound so the old tab loses its marker and the new one gains it in a
        // single pass.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_recycle_horiz, parent, false);
        RecyclerHorizViewHold holder = new RecyclerHorizViewHold(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerHorizViewHold holder, final int position) {
        // Both views show the value under text_name, so each map needs a non-null value there.
        holder.tv_name.setText(linkedList.get(position).get("text_name").toString());
        holder.tv_tab.setText(linkedList.get(position).get("text_name").toString());
        // ContextCompat resolves the color on every API level, so this color is applied regardless
        // of device version.
        holder.tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.text_color15));
        holder.tv_tab.setBackgroundColor(ContextCompat.getColor(mContext,R.color.text_color15));
        // Both branches set the typeface because holders are recycled, and a row bound as selected
        // would otherwise stay bold after scrolling.
        if (pos == position) {
            holder.tv_tab.setVisibility(View.VISIBLE);
            holder.tv_name.setTypeface( Typeface.defaultFromStyle( Typeface.BOLD) );
        } else {
            // INVISIBLE keeps tv_tab's layout space, unlike GONE, so the row's layout does not
            // shift when the selection moves.
            holder.tv_tab.setVisibility(View.INVISIBLE);
            holder.tv_name.setTypeface( Typeface.defaultFromStyle( Typeface.NORMAL) );
        }
        // Listeners are only attached when one was already set at bind time. The long-click
        // handler returns true so that a long press does not also count as a click.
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
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return linkedList.size();
    }

    public class RecyclerHorizViewHold extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_tab;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_tab = itemView.findViewById(R.id.tv_tab);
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
