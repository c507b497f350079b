/** Stand-in for EasyRecyclerView 4.x (com.jude.easyrecyclerview), written from this app's calls; not the real library. */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows of mObjects bound through the subclass's holders. With setMore, a "more" row follows the data;
 * binding it calls onMoreShow once, until data is added (an empty addAll, add(null) or stopMore ends paging).
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int MORE_VIEW = 0x222;
    protected List<T> mObjects = new ArrayList<>();
    private final Context context;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private int moreRes;
    private OnMoreListener moreListener;
    private boolean moreOn, moreAsked;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        moreRes = res;
        moreListener = listener;
        moreOn = true;
        notifyDataSetChanged();
    }

    public void stopMore() {
        moreOn = false;
        notifyDataSetChanged();
    }

    private void dataAdded(boolean any) {
        moreAsked = false;
        if (moreListener != null) moreOn = any;
        notifyDataSetChanged();
    }

    /** Adding null adds no row; it only tells that there is no more to page in. */
    public void add(T object) {
        if (object != null) mObjects.add(object);
        dataAdded(object != null);
    }

    /**
     * A null collection throws a NullPointerException here, where EasyRecyclerView's addAll counts
     * it as zero items. The whole list is also redrawn through notifyDataSetChanged, where the
     * library notifies only the range it inserted.
     */
    public void addAll(Collection<? extends T> collection) {
        mObjects.addAll(collection);
        dataAdded(!collection.isEmpty());
    }

    public void clear() {
        mObjects.clear();
        dataAdded(true);
    }

    public void remove(int position) {
        boolean more = moreShown();
        mObjects.remove(position);
        notifyItemRemoved(position);
        if (more && !moreShown()) notifyItemRemoved(mObjects.size()); // the last row goes, and the "more" row with it
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public int getCount() {
        return mObjects.size();
    }

    private boolean moreShown() {
        return moreListener != null && moreOn && !mObjects.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (moreShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mObjects.size() ? 0 : MORE_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MORE_VIEW) {
            BaseViewHolder more = new BaseViewHolder(parent, moreRes);
            more.itemView.setOnClickListener(v -> moreListener.onMoreClick());
            return more;
        }
        BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position >= 0) itemClickListener.onItemClick(position);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return itemLongClickListener != null && position >= 0 && itemLongClickListener.onItemLongClick(position);
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < mObjects.size()) holder.setData(mObjects.get(position));
        else if (!moreAsked) {
            moreAsked = true;
            holder.itemView.post(moreListener::onMoreShow);
        }
    }
}
