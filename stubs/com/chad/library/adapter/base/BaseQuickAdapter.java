/** Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written from this app's calls; not the real library. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Binds mData rows of one layout through convert(); header views sit together in one row above them. */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x111;
    private final int layoutResId;
    private LinearLayout headerLayout;
    private OnItemClickListener onItemClickListener;
    protected Context mContext;
    protected List<T> mData;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    public void addHeaderView(View header, int index) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header, index < 0 ? headerLayout.getChildCount() : index);
        if (headerLayout.getChildCount() == 1) notifyItemInserted(0);
    }

    private int headerCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        notifyItemRangeInserted(headerCount() + mData.size() - data.size(), data.size());
    }

    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts only the header row and the data rows; the library also counts footer, empty and
        // load-more rows, which this stub lacks.
        return headerCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? HEADER_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            ViewGroup old = (ViewGroup) headerLayout.getParent();
            if (old != null) old.removeView(headerLayout);
            // The library builds the header holder as the subclass's holder type K through the
            // same reflection as rows. This stub instead wraps the header in a plain
            // BaseViewHolder cast to K.
            return (K) new BaseViewHolder(headerLayout);
        }
        K holder = createHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getLayoutPosition() - headerCount();
            if (onItemClickListener != null && position >= 0) onItemClickListener.onItemClick(this, v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) != HEADER_VIEW) convert(holder, mData.get(position - headerCount()));
    }

    /** Builds the subclass's holder type K (found in the generic superclass) through its (View) constructor. */
    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        for (Class<?> c = getClass(); c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (!(t instanceof ParameterizedType)) continue;
            Type[] args = ((ParameterizedType) t).getActualTypeArguments();
            if (args.length < 2 || !(args[1] instanceof Class)) continue;
            Class<?> z = (Class<?>) args[1];
            try {
                boolean inner = z.isMemberClass() && !Modifier.isStatic(z.getModifiers());
                Constructor<?> ctor = inner ? z.getDeclaredConstructor(z.getDeclaringClass(), View.class) : z.getDeclaredConstructor(View.class);
                ctor.setAccessible(true);
                return (K) (inner ? ctor.newInstance(this, view) : ctor.newInstance(view));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return (K) new BaseViewHolder(view);
    }
}
