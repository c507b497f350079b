/*
 * Renders GoodsBean items as item_homehot cards in a RecyclerArrayAdapter list: image, platform
 * icon beside the title, struck-through original price, discounted price and an estimated earning.
 * Taps go through the base adapter's item-click callback. It looks the item up by position and
 * hands it to the IOnClickListener set by setOnCLickListener. The Glide options and the icon table
 * live in the adapter and are shared by every ViewHolder.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.utils.AccountUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HomeHotGoodsItemAdapter extends RecyclerArrayAdapter<GoodsBean> {

    IOnClickListener<GoodsBean> mOnCLickListener;
  Context mContext;
    private RequestOptions     options;
    private List<Integer>      list_icon;

    public HomeHotGoodsItemAdapter(Context context) {
        super(context);
        this.mContext = context;
        // The listener field is read at click time, so it can be set after construction; with none
        // set, a tap does nothing.
        setOnItemClickListener(position -> {
            GoodsBean item = mObjects.get(position);
            if (mOnCLickListener != null) mOnCLickListener.onClick(item);
        });

        // Entries are indexed by GoodsBean type, so valid types are 0 to 3.
        if (list_icon == null) {
            list_icon = new ArrayList<>();
            list_icon.add(R.drawable.tm_small_icon);//天猫图标
            list_icon.add(R.drawable.tb_small_icon);//淘宝图标
            list_icon.add(R.drawable.jd_small_icon);//京东图标
            list_icon.add(R.drawable.pd_small_icon);//拼多多图标
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnCLickListener(IOnClickListener<GoodsBean> mOnCLickListener) {
        this.mOnCLickListener = mOnCLickListener;
    }

  class ViewHolder extends BaseViewHolder<GoodsBean> {

      Drawable          drawable;
      ImageView         iv_goods_img       = $(R.id.iv_goods_img);//商品图片
      TextView          tv_goods_name      = $(R.id.tv_goods_name);//商品标题
      TextView          tv_price           = $(R.id.tv_price);//商品原价
      TextView          tv_discount_price  = $(R.id.tv_discount_price);//商品折后价
      TextView          tv_commission_price = $(R.id.tv_commission_price);//佣金

      public ViewHolder(ViewGroup parent) {
          super(parent, R.layout.item_homehot);

      }

      /**
       * Built once on first use and stored in the adapter, so all holders share one options
       * object. Disk caching is turned off, so an image not held in memory is fetched again.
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
      public void setData(GoodsBean item) {
          super.setData(item);
          //显示商品图片
          Glide.with(mContext)
                  .load(item.getPic_url())
                  .apply(getOptions())
                  .into(iv_goods_img);
          //按商品类型选择平台图标
          drawable = mContext.getResources().getDrawable(list_icon.get(item.getType()));
          // Type 1 normally maps to tb_small_icon; if shop_type is not 1, it is replaced with
          // tm_small_icon.
          if (item.getType() == 1 && item.getShop_type() != 1) {
              drawable = mContext.getResources().getDrawable(R.drawable.tm_small_icon);
          }
          // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
          // minimum size first.
          drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
          tv_goods_name.setCompoundDrawables(drawable, null, null, null);
          tv_goods_name.setText(item.getTitle());

          tv_price.setText(Html.fromHtml(String.format("<s>¥ %s</s>", item.getPrice())));//原价加删除线
          //计算好的商品佣金
          BigDecimal value = new BigDecimal(AccountUtil.INSTANCE.getCommission(mContext, item.getFinal_price(), Float.toString(item.getCommission_rate())))
                  .add(new BigDecimal(item.getCredit6()).multiply(new BigDecimal(item.getFinal_price())))
                  .add(new BigDecimal(item.getCredit7()).multiply(new BigDecimal(item.getFinal_price())))
                  .setScale(2, BigDecimal.ROUND_DOWN);
          // The estimate is the AccountUtil commission plus (credit6 + credit7) × final price, cut
          // to two decimals by ROUND_DOWN: commission 1.2, credit6 0.1, credit7 0.05 and final
          // price 10 give 1.2 + 1.0 + 0.5 = 2.70.
          tv_commission_price.setText("约赚 " + value.toString());
          //商品折后价格
          tv_discount_price.setText(String.format("¥ %s", item.getFinal_price()));
      }
  }
}
