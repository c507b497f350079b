/*
 * Lists MessageBean items as item_message_tab rows with title, time and message text, built on
 * RecyclerArrayAdapter. A tap goes through the base adapter's item-click callback. It fetches the
 * item at that position and passes it to the IOnClickListener if one was set.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.MessageBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class MessageAdapter extends RecyclerArrayAdapter<MessageBean> {

  IOnClickListener<MessageBean> mOnClickListener;
  Context mContext;

  public MessageAdapter(Context context) {
    super(context);
    this.mContext = context;
    // The listener is read on each tap, so it can be set or replaced after construction.
    setOnItemClickListener(position -> {
      MessageBean bean = mObjects.get(position);
      if (null != mOnClickListener)
        mOnClickListener.onClick(bean);
    });
  }

  @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(parent);
  }

  public void setOnClickListener(IOnClickListener<MessageBean> onClickListener) {
    mOnClickListener = onClickListener;
  }

  class ViewHolder extends BaseViewHolder<MessageBean> {
    TextView tv_title;
    TextView tv_time;
    TextView tv_content;

    /**
     * Views are looked up once per holder; setData only writes text into them.
     */
    public ViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_message_tab);
      tv_title = $(R.id.tv_title);
      tv_time = $(R.id.tv_time);
      tv_content = $(R.id.tv_content);
    }

    @Override public void setData(MessageBean data) {
      super.setData(data);
      tv_title.setText(data.getTitle());
      tv_time.setText(data.getCreatedAt());
      tv_content.setText(data.getMessage());
    }
  }
}
