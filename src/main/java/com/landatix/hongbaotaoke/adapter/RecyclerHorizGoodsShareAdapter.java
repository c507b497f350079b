/*
 * Shows shareable images as a horizontal strip with a check mark on each, keeping the selection
 * state inside each SharedImageBean. Tapping an image flips its checked flag and redraws all
 * items. It then gathers the checked indexes through getSelectedIndex and passes the checked
 * beans, minus the first one, to the IOnClickListener set by setOnClickListener. Long presses go
 * to the separate OnItemClickListener, whose onClick is never called here.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.SharedImageBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecyclerHorizGoodsShareAdapter extends RecyclerView.Adapter<RecyclerHorizGoodsShareAdapter.RecyclerHorizViewHold> {
    private OnItemClickListener mOnItemClickListener;        //自定义的监听
    /**
     * Receives the checked beans after each tap. It can stay null, in which case taps only update
     * the check marks.
     */
    IOnClickListener<List<SharedImageBean>> mOnClickListener;

    private Context mContext;
    private LayoutInflater inflater;

    private LinkedList<SharedImageBean> linkedList;

    public RecyclerHorizGoodsShareAdapter(Context context, LinkedList<SharedImageBean> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.linkedList = list;
    }

    //在这里进行RecyclerViewItem的填充，典型的写法
    //其实就是onCreateViewHolder方法需要返回一个对应的ViewHolder
    @Override
    public RecyclerHorizViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHoriz = inflater.inflate(R.layout.item_goods_share, parent, false);
        RecyclerHorizViewHold viewHolder = new RecyclerHorizViewHold(itemHoriz);
        return viewHolder;
    }

    //重写onBindViewHolder方法
    @Override
    public void onBindViewHolder(final RecyclerHorizViewHold holder, final int position) {
        SharedImageBean sharedImageBean = linkedList.get(position);
        String url = sharedImageBean.getImg();
        Glide.with(mContext).load(url).into(holder.iv_goods_img);
        // The check icon mirrors the bean's flag, so it shows the current state after each
        // notifyDataSetChanged.
        boolean checked = sharedImageBean.getChecked();
        if (!checked) {
            holder.iv_check.setImageResource(R.drawable.goods_share_uncheck);
        } else {
            holder.iv_check.setImageResource(R.drawable.goods_share_check);
        }
        //下标为0的图片选中后不能取消
        holder.iv_goods_img.setOnClickListener(view -> {
            SharedImageBean imageBean = linkedList.get(position);
            // Index 0 can be checked but not unchecked: tapping it while it is checked only shows
            // a toast and changes nothing. Other indexes toggle freely.
            if (imageBean.getChecked() && position < 1) {
                ToastUtils.showShortToast(mContext, "最少选择一张!");
                return;
            }
            imageBean.setChecked(!imageBean.getChecked());
            // Rebinds all items so the tapped icon switches between the checked and unchecked
            // drawables.
            notifyDataSetChanged();
            List<Integer> indexs = getSelectedIndex();
            // With nothing checked, getSelectedIndex returns null and the callback is skipped.
            if (indexs == null || indexs.size() <= 0)
                return;
            // Example: checked indexes [0, 2, 3] give beans 0, 2 and 3 here. The first entry is
            // then removed, so the listener receives beans 2 and 3.
            List<SharedImageBean> sharedImageBeans = new ArrayList<>();
            for (int i = 0; i < indexs.size(); i++) {
                sharedImageBeans.add(linkedList.get(indexs.get(i)));
            }
            /*去除推荐图片*/
            sharedImageBeans.remove(0);
            if (mOnClickListener != null)
                mOnClickListener.onClick(sharedImageBeans);
        });
        //调用自定义的监听，实现长按事件，给外部调用使用的
        //具体点击的功能，由外部的Activity决定
        holder.itemView.setOnLongClickListener(view -> {
            // The long press is consumed even when no listener is set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onLongClick(position);
            }
            return true;
        });

    }

    /*获取选择的状态*/
    public List<Integer> getSelectedIndex() {
        // Walks the whole list in order, so the indexes come back ascending. An empty result is
        // returned as null, not as an empty list.
        List<Integer> selectedIndex = new ArrayList<>();
        for (int i = 0; i < linkedList.size(); i++) {
            SharedImageBean sharedImageBean = linkedList.get(i);
            if (sharedImageBean.getChecked()) {
                selectedIndex.add(i);
            }
        }
        return selectedIndex.size() <= 0 ? null : selectedIndex;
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

    //     自定义监听setter
    public void setOnClickListener(IOnClickListener<List<SharedImageBean>> onClickListener) {
        // Registers the receiver of the checked-bean list that is built after each image tap.
        mOnClickListener = onClickListener;
    }

    //返回的ViewHolder
    public class RecyclerHorizViewHold extends RecyclerView.ViewHolder {
        private ImageView iv_goods_img, iv_check;

        public RecyclerHorizViewHold(View itemView) {
            super(itemView);
            iv_goods_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
