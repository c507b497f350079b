/*
 * Shows the hot-goods card on BaseQuickAdapter with extra fields: monthly volume, coupon amount
 * and shop name, with the platform icon beside the shop name. convert fills one row per call, and
 * each ViewHolder wires its own click on ll_all to the OnItemClickListener. The click maps the
 * row's layout position back into the list given to the constructor, offset by one. Two counters
 * log how often holders are created and rows are bound.
 */
package com.landatix.hongbaotaoke.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.utils.AccountUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HomeHotGoodsItemAdapter2 extends BaseQuickAdapter<GoodsBean, HomeHotGoodsItemAdapter2.ViewHolder> {

    private RequestOptions options;
    private List<Integer>  list_icon;
    /**
     * Counts convert calls for logging; it grows for the adapter's lifetime and is never reset.
     */
    private int            i    = 1;
    /**
     * Counts ViewHolder constructions for logging, the same way i counts binds.
     */
    private int            j    = 1;
    /**
     * The list given to the constructor, kept so click handling can fetch the tapped item.
     */
    private List<GoodsBean> data ;

    public interface OnItemClickListener{
        void click(int position,GoodsBean bean);
    }
    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public HomeHotGoodsItemAdapter2( @Nullable List<GoodsBean> data) {
        super(R.layout.item_homehot, data);
        this.data=data;
        // Indexed by GoodsBean type: tm, tb, jd and pd small icons for 0 to 3. A type outside 0 to
        // 3 throws when a row binds.
        if (list_icon == null) {
            list_icon = new ArrayList<>();
            list_icon.add(R.drawable.tm_small_icon);//天猫图标
            list_icon.add(R.drawable.tb_small_icon);//淘宝图标
            list_icon.add(R.drawable.jd_small_icon);//京东图标
            list_icon.add(R.drawable.pd_small_icon);//拼多多图标
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Created once and reused for every row, with no disk cache, high priority, and the loading
     * image as both placeholder and error image.
     */
    private RequestOptions getOptions() {
        if (options == null) {
            options = new RequestOptions();
            options = options.dontTransform()
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.image_loading)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.HIGH);
        }
        return options;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, GoodsBean item) {
        Log.e("绑定数据", "执行第" + i + "次");
        i++;
        //显示商品图片
        Glide.with(mContext)
                .load(item.getPic_url())
                .apply(getOptions())
                .into(viewHolder.iv_goods_img);
        //按商品类型选择平台图标
        Drawable drawable = mContext.getResources().getDrawable(list_icon.get(item.getType()));
        // Type 1 with a shop_type other than 1 takes tm_small_icon instead of the listed
        // tb_small_icon.
        if (item.getType() == 1 && item.getShop_type() != 1) {
            drawable = mContext.getResources().getDrawable(R.drawable.tm_small_icon);
        }
        // Bounds are required by setCompoundDrawables and are set here to the drawable's minimum
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHolder.tv_shopname.setCompoundDrawables(drawable, null, null, null);
        viewHolder.tv_goods_name.setText(item.getTitle());
        viewHolder.tv_price.setText(Html.fromHtml(String.format("<s>¥ %s</s>", item.getPrice())));//原价加删除线
        //计算好的商品佣金
        BigDecimal value = new BigDecimal(AccountUtil.INSTANCE.getCommission(mContext, item.getFinal_price(), Float.toString(item.getCommission_rate())))
                .add(new BigDecimal(item.getCredit6()).multiply(new BigDecimal(item.getFinal_price())))
                .add(new BigDecimal(item.getCredit7()).multiply(new BigDecimal(item.getFinal_price())))
                .setScale(2, BigDecimal.ROUND_DOWN);
        // The earning is the commission plus credit6 and credit7 each times final price, cut to
        // two places: commission 0.8, credit6 0.02, credit7 0 and final price 25 give 0.8 + 0.5 =
        // 1.30.
        viewHolder.tv_commission_price.setText("约赚 " + value.toString());
        //商品折后价格
        viewHolder.tv_discount_price.setText(String.format("¥ %s", item.getFinal_price()));
        viewHolder.tv_volume.setText("月销" + item.getVolume());
        viewHolder.tv_coupon_price.setText(item.getCoupon_price() + "元券");
        viewHolder.tv_shopname.setText(item.getShop_name());

    }

    class ViewHolder extends BaseViewHolder {

        Drawable          drawable;
        ImageView         iv_goods_img;//商品图片
        TextView          tv_goods_name;//商品标题
        TextView          tv_price;//商品原价
        TextView          tv_discount_price;//商品折后价
        TextView          tv_commission_price;//佣金
        LinearLayout      ll_all;
        TextView          tv_volume;//月销量
        TextView          tv_coupon_price;
        TextView          tv_shopname;//店铺名称

        ViewHolder(View view) {
            super(view);
            Log.e("createViewHolder", "执行第" + j + "次");
            j++;
            iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
            tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_discount_price = (TextView) view.findViewById(R.id.tv_discount_price);
            tv_commission_price = (TextView) view.findViewById(R.id.tv_commission_price);
            ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
            tv_volume = (TextView) view.findViewById(R.id.tv_volume);
            tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
            tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
            // The listener is registered once per holder, not per bind, so the position must be
            // read when the click happens.
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        // Layout position minus one indexes the data, which fits when exactly one
                        // row sits above the items: layout position 3 passes data.get(2).
                        listener.click(getLayoutPosition(),data.get(getLayoutPosition()-1));
                    }
                }
            });
        }
    }
}
