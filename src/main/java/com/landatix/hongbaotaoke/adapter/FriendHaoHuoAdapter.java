/*
 * Builds a feed of product-collection posts from a shared FriendBean list. Each row shows the app
 * name as author, the post text, the share count, a suggested send time and an image grid in which
 * each image links to a product. Binding wires a grid tap to the goods detail page, a long press
 * on the text to copy the raw content, and the share button to an EventBus event named
 * FragmentCircleHaoHuoShare. Row taps go to the optional OnItemClickListener, which is attached
 * only when it is set before binding.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.FriendBean;
import com.landatix.hongbaotaoke.bean.ImageBean;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.MyGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendHaoHuoAdapter extends RecyclerView.Adapter<FriendHaoHuoAdapter.VideoViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<FriendBean> list;

    public FriendHaoHuoAdapter(Context mContext, List<FriendBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_friend_haohuo, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        GlideUtil.asCircleFill(TKApplication.getContext(), R.mipmap.ic_launcher, holder.iv_friend_icon);
        holder.tv_friend_name.setText(TKApplication.getContext().getString(R.string.app_name));
        holder.tv_time.setText("已分享" + list.get(position).getNumber() + "次");
        holder.tv_content.setText(Html.fromHtml(list.get(position).getContent()));

        holder.tv_send_time.setText("建议发送时间\t" + list.get(position).getSend_time());
        // The grid adapter gets 1 as its third argument here, against 0 in the friend feed.
        GridImageWebAdapter adapter = new GridImageWebAdapter(mContext, list.get(position).getList(), 1);
        holder.gv_image.setAdapter(adapter);//给GridView设置适配器

        //设置GridView每个item的点击事件
        holder.gv_image.setOnItemClickListener((parent, view, position1, id) -> {

            DetailBean detailBean = new DetailBean();
            detailBean.setType(1);
            detailBean.setItemId(((ImageBean) list.get(position).getList().get(position1)).getId());
            mContext.startActivity(GoodsDetailActivity.newIntent(mContext, detailBean));
        });
        // Copies the unrendered content string, HTML included, rather than the displayed text.
        // Returning true consumes the long press.
        holder.tv_content.setOnLongClickListener(v -> {
            CacheData.copyContent(mContext,list.get(position).getContent());
            return true;
        });
        //分享
        holder.tv_share.setOnClickListener(v -> {
            EventBusBean bb = new EventBusBean();
            bb.setFlag(position);
            bb.setView_name("FragmentCircleHaoHuoShare");
            bb.setContent(holder.tv_content.getText().toString());
            EventBus.getDefault().post(bb);
        });
        // Whether a listener exists is checked at bind time, and the lambdas keep the bind-time
        // position.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                mOnItemClickListener.onClick(position);
            });
            holder.itemView.setOnLongClickListener(v -> {
                mOnItemClickListener.onLongClick(position);
                return true;
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    /**
     * Unlike the friend feed's holder, this holder has no comment, copy or commission views.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private MyGridView gv_image;
        private ImageView iv_friend_icon;
        private TextView tv_friend_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_share;
        private TextView tv_send_time;

        public VideoViewHolder(View itemView) {
            super(itemView);
            gv_image = (MyGridView) itemView.findViewById(R.id.gv_image);
            iv_friend_icon = (ImageView) itemView.findViewById(R.id.iv_friend_icon);
            tv_friend_name = (TextView) itemView.findViewById(R.id.tv_friend_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_send_time = (TextView) itemView.findViewById(R.id.tv_send_time);
            tv_share = itemView.findViewById(R.id.tv_share);
        }
    }
}
