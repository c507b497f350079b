/*
 * Builds the feed of shareable posts, one FriendBean per row, each with text, up to two copyable
 * comments, an image grid and an estimated commission. onBindViewHolder reads the shared list by
 * position and computes the commission from two rates cached in SharedPreferences plus the bean's
 * own price and rate. It also wires every button in the row. Copy and share actions post an
 * EventBusBean tagged with a view name and the row position, and a subscriber handles them. Buy
 * and image taps start activities, and row clicks go to the optional OnItemClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.bean.FriendBean;
import com.landatix.hongbaotaoke.photo.intent.PhotoPreviewIntent;
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.utils.AccountUtil;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.DetailBean;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.utils.MyGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.VideoViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<FriendBean> list;

    /**
     * The list is held by reference, so getItemCount and every bind read its current contents.
     */
    public FriendAdapter(Context mContext, List<FriendBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater =LayoutInflater.from(mContext);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_friend, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        // The avatar is always the launcher icon cropped to a circle, whatever the bean holds.
        GlideUtil.asCircleFill(TKApplication.getContext(), R.mipmap.ic_launcher, holder.iv_friend_icon);
        holder.tv_time.setText("已分享" + list.get(position).getNumber() + "次");
        holder.tv_content.setText(Html.fromHtml(list.get(position).getContent()));
        // Each comment block is hidden when its text is empty and shown otherwise. Both branches
        // are needed because a recycled holder may still carry the other state.
        if (EmptyUtils.isEmpty(list.get(position).getComment1())) {
            holder.ll_comment1.setVisibility(View.GONE);
        } else {
            holder.ll_comment1.setVisibility(View.VISIBLE);
        }
        if (EmptyUtils.isEmpty(list.get(position).getComment2())) {
            holder.ll_comment2.setVisibility(View.GONE);
        } else {
            holder.ll_comment2.setVisibility(View.VISIBLE);
        }

        // The commission label and the badge background are reset to their defaults first, since a
        // recycled holder may still show the hidden state from an earlier row.
        holder.commission_value.setVisibility(View.VISIBLE);
        holder.iv_qianbg.setImageDrawable(holder.qianbgDefault);
        try {
            SharedPreferences sharedPreferences = CacheData.getLoadCache(mContext);
            String system_deduct = sharedPreferences.getString("systemDeduct", "0.00");
            float system_ff = Float.parseFloat(system_deduct);
            String commission_rate_str = sharedPreferences.getString("commissionRate", "0.00");
            float commission_rate = Float.parseFloat(commission_rate_str);
            // Estimate = (1 - systemDeduct/100) × (final price × item rate/100) ×
            // commissionRate/100. Example: systemDeduct 10, final price 100, item rate "20" and
            // commissionRate 50 give 0.9 × 20 × 0.5 = 9, shown as "预计赚： ￥9.00". With the cached
            // defaults of "0.00" the result is 0.
            float ds = (1 - system_ff /100f) * (list.get(position).getFinal_price() * Float.parseFloat(list.get(position).getCommission_rate()) / 100) * commission_rate / 100;
            // Below one cent the label is hidden and the badge background is replaced, but the
            // label text is still set just below.
            if (ds < 0.01) {
                holder.commission_value.setVisibility(View.GONE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_white_right20_edittext);
                holder.iv_qianbg.setImageDrawable(drawable);
            }
            String format = String.format("预计赚： ￥%.2f", ds);
            holder.commission_value.setText(format);
        } catch (Exception e) {
            e.printStackTrace();
            holder.commission_value.setVisibility(View.GONE);
        }
        // Without a stored token the estimate is hidden regardless of the computed value.
        if (TextUtils.isEmpty(CacheData.getLoadCache(TKApplication.getContext()).getString("token", ""))){
            holder.commission_value.setVisibility(View.GONE);
        }
        holder.tv_comment1.setText(Html.fromHtml(list.get(position).getComment1()));
        holder.tv_comment2.setText(Html.fromHtml(list.get(position).getComment2()));

        holder.tv_send_time.setText("建议发送时间\t"+list.get(position).getSend_time());
        // A new grid adapter is created on every bind from the bean's image list, with 0 as its
        // third argument.
        GridImageWebAdapter adapter = new GridImageWebAdapter(mContext,list.get(position).getList(),0);
        holder.gv_image.setAdapter(adapter);//给GridView设置适配器

        //设置GridView每个item的点击事件
        holder.gv_image.setOnItemClickListener((parent, view, position1, id) -> {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(mContext);
            intent.setCurrentItem(position1);
            intent.setPhotoPaths(list.get(position).getArrayList());
            intent.putExtra("is_clear",0);
            mContext.startActivity(intent);
        });
        //去购买
        holder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailBean detailBean = new DetailBean();
                detailBean.setType(1);
                detailBean.setItemId(list.get(position).getItem_id());
                mContext.startActivity(GoodsDetailActivity.newIntent(mContext, detailBean));
            }
        });

        //复制文本
        holder.tv_copy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String string = list.get(position).getComment1();
                    if (EmptyUtils.isNotEmpty(string)) {
                        ClipboardManager clipboard = (ClipboardManager) TKApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, string);
                        clipboard.setPrimaryClip(clip);
                        EventBusBean eventBusBean = new EventBusBean();
                        eventBusBean.setMessage(list.get(position).getItem_id());
                        eventBusBean.setView_name("FragmentCircleJx");
                        eventBusBean.setFlag(position);
                        EventBus.getDefault().post(eventBusBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        //复制 文本
        holder.tv_copy2.setOnClickListener(v -> {
            if (EmptyUtils.isNotEmpty(list.get(position).getComment2())) {
                String string = list.get(position).getComment2();
                ClipboardManager clipboard = (ClipboardManager) TKApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, string);
                clipboard.setPrimaryClip(clip);
                EventBusBean eventBusBean = new EventBusBean();
                eventBusBean.setMessage(list.get(position).getItem_id());
                eventBusBean.setView_name("FragmentCircleJx");
                eventBusBean.setFlag(position);
                EventBus.getDefault().post(eventBusBean);
            }
        });

        //分享
        holder.tv_share.setOnClickListener(v -> {
            EventBusBean bb = new EventBusBean();
            bb.setFlag(position);
            bb.setView_name("FragmentCircleShare");
            bb.setContent(holder.tv_content.getText().toString());
            EventBus.getDefault().post(bb);
        });

        // Row handlers are attached only if a listener is already set at bind time. Every lambda
        // here uses the position captured at bind time. A long click returns true, which consumes
        // the event.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                mOnItemClickListener.onClick(position);
            });
            holder.itemView.setOnLongClickListener(v -> {
                mOnItemClickListener.onLongClick(position);
                return true;
            });
        }

        //已登录时显示佣金，否则隐藏

        if (!AccountUtil.INSTANCE.hasToken(mContext)){
            holder.commissionCom.setVisibility(View.GONE);
        }else {
            holder.commissionCom.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Set through setOnItemClickListener and read only during binding.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    /**
     * Holds a row's views, looked up once for each inflated item_friend layout.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private MyGridView gv_image;
        private ImageView iv_friend_icon;
        private TextView tv_friend_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_share;
        private TextView tv_send_time;
        private TextView tv_comment1;
        private TextView tv_comment2;
        private RelativeLayout ll_comment1;
        private RelativeLayout ll_comment2;
        private final ImageView iv_qianbg;
        private final Drawable qianbgDefault;
        private TextView tv_copy1;
        private TextView tv_copy2;
        private TextView tv_pay;
        private TextView commission_value;
        private View commissionCom;

        public VideoViewHolder(View itemView) {
            super(itemView);
            gv_image = (MyGridView) itemView.findViewById(R.id.gv_image);
            iv_friend_icon = (ImageView) itemView.findViewById(R.id.iv_friend_icon);
            tv_friend_name = (TextView) itemView.findViewById(R.id.tv_friend_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_share = (TextView) itemView.findViewById(R.id.tv_share);
            tv_send_time = (TextView) itemView.findViewById(R.id.tv_send_time);
            tv_comment1 = (TextView) itemView.findViewById(R.id.tv_comment1);
            tv_comment2 = (TextView) itemView.findViewById(R.id.tv_comment2);
            ll_comment1 = (RelativeLayout) itemView.findViewById(R.id.ll_comment1);
            ll_comment2 = (RelativeLayout) itemView.findViewById(R.id.ll_comment2);
            iv_qianbg = itemView.findViewById(R.id.iv_qianbg);
            // Keeps the layout's own badge drawable so each bind can restore it after the
            // below-one-cent case has swapped it out.
            qianbgDefault = iv_qianbg.getDrawable();
            tv_copy1 = itemView.findViewById(R.id.tv_copy1);
            tv_copy2 = itemView.findViewById(R.id.tv_copy2);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            commission_value = itemView.findViewById(R.id.commission_value);
            // The commission block's id in the layout is rl010.
            commissionCom = itemView.findViewById(R.id.rl010);
        }
    }
}
