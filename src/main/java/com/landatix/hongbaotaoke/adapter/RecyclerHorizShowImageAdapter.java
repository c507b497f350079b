/*
 * Fills a RecyclerView with images, one per map in the list, using the add_view_fragment_home3
 * item layout. There is no selection state; each bind only passes the map's img value to
 * GlideUtil.setGlide for that row's ImageView. Clicks and long clicks are reported by position to
 * an OnItemClickListener when one has been set.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.LinkedList;
import java.util.Map;

public class RecyclerHorizShowImageAdapter extends RecyclerView.Adapter<RecyclerHorizShowImageAdapter.RecyclerHorizViewHold> {

    private Context mContext;
    /**
     * Held by reference; later edits by the caller appear only after the RecyclerView is told to
     * refresh.
     */
    private LinkedList<Map<String, Object>> linkedList;
    private LayoutInflater inflater;

    public RecyclerHorizShowImageAdapter(Context context, LinkedList<Map<String, Object>> linkedList) {
        this.mContext = context;
        this.linkedList = linkedList;
        inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.add_view_fragment_home3, parent, false);
        RecyclerHorizViewHold holder = new RecyclerHorizViewHold(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerHorizViewHold holder, final int position) {
        // Each map must hold a non-null value under img, because toString is called on it before
        // it reaches GlideUtil.
        GlideUtil.setGlide(mContext, linkedList.get(position).get("img").toString(), holder.iv_goods_img);
        // Listeners are attached at bind time and only if mOnItemClickListener is already set, so
        // rows bound before setOnItemClickListener stay without handlers until they are bound
        // again.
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
                    // The long press is reported by position and then consumed by returning true,
                    // so the normal click handler does not also run.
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
        private ImageView iv_goods_img;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            iv_goods_img = itemView.findViewById(R.id.iv_bg);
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
