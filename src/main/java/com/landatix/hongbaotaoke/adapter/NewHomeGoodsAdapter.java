/*
 * Builds home-screen goods rows from item_new_home_goods for a list of GoodsBean held by
 * reference. Each getView call inflates and fills a new row with a rounded image, a platform badge
 * ahead of the title, a trimmed coupon amount, selling and original prices, and sales. It also
 * shows an estimated commission, but only when the cached rates parse, the result is at least 0.01
 * and a token is cached. A tap on the row goes to the GoodsBean listener when one is set;
 * otherwise it is passed to the parent AdapterView as an item click.
 */
package com.landatix.hongbaotaoke.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.GoodsBean;
import com.landatix.hongbaotaoke.listener.IOnClickListener;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

public class NewHomeGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsBean> list;
    private int flag;
    private int columnWidth;
    private LayoutInflater inflater;

    View.OnClickListener mOnClickListener;
    IOnClickListener<GoodsBean> mOnItemClickListener;

    public NewHomeGoodsAdapter(Context context, List<GoodsBean> list, int flag, int columnWidth) {
        this.mContext = context;
        this.list = list;
        this.flag = flag;
        this.columnWidth = columnWidth;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Reassigned at the top of every getView call and not stored in the row's tag.
     */
    ViewHolder holder;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"SetTextI18n", "InflateParams", "DefaultLocale"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call, so the view passed in is not reused and each row
        // starts from the layout's default state.
        holder = new ViewHolder();
        view = inflater.inflate(R.layout.item_new_home_goods, parent, false);
        holder.iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
        holder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        holder.tv_discount = (TextView) view.findViewById(R.id.tv_discount);
        holder.tv_discount_price = (TextView) view.findViewById(R.id.tv_discount_price);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        holder.tv_sales_num = (TextView) view.findViewById(R.id.tv_sell_num);
        holder.tv_commission_price = (TextView) view.findViewById(R.id.tv_commission_price);

        GoodsBean goodsBean = list.get(position);
        // The row's tag carries its position for the click handler below.
        view.setTag(position);

        GlideUtil.setRoundJiaoGlide(mContext, list.get(position).getImg(), holder.iv_goods_img, 4, columnWidth, columnWidth);

        Drawable drawable;
        // Same badge rule as the list adapter: type 1 picks tb or tm by shop_type, type 2 gives
        // jd, and anything else gives pd.
        if (list.get(position).getType() == 1) {
            if (list.get(position).getShop_type() == 1) {
                drawable = mContext.getResources().getDrawable(R.drawable.tb_small_icon);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.tm_small_icon);
            }
        } else if (list.get(position).getType() == 2) {
            drawable = mContext.getResources().getDrawable(R.drawable.jd_small_icon);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.pd_small_icon);
        }

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        // Span 0 to 7 covers the seven-character "[smile]" placeholder, so the badge stands in for
        // it before the title.
        String s = "[smile]" + list.get(position).getTitle();
        SpannableString ss = new SpannableString(s);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // 用ImageSpan替换startIndex~endIndex处的字符
        ss.setSpan(span, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tv_goods_name.setText(ss);

        try {
            String sCoupon = goodsBean.getCoupon();
            // Trailing zeros are stripped only when a dot appears after the first character.
            // "5.00" becomes "5." and then "5", "5.50" becomes "5.5", and "10" is left alone
            // because it has no dot.
            if (sCoupon.indexOf(".") > 0) {
                //正则表达
                sCoupon = sCoupon.replaceAll("0+?$", "");//去掉多余的0
                sCoupon = sCoupon.replaceAll("[.]$", "");//如最后一位是.，则去掉
            }

            holder.tv_discount.setText(String.format("%s元劵", sCoupon));
        } catch (Exception e) {
            // A null coupon throws at indexOf and ends up here, which hides the coupon label.
            e.printStackTrace();
            holder.tv_discount.setVisibility(View.GONE);
        }

        try {
            // Shown to two decimals, e.g. "19.9" gives "￥19.90". A parse failure is swallowed and
            // leaves whatever text the freshly inflated layout holds.
            holder.tv_discount_price.setText(String.format("￥%.2f", Float.parseFloat(list.get(position).getSelling_price())));
        } catch (Exception e) {
        }

        // Visible by default; the checks below may hide it again.
        holder.tv_commission_price.setVisibility(View.VISIBLE);
        try {
            SharedPreferences sharedPreferences = CacheData.getLoadCache(mContext);
            String system_deduct = sharedPreferences.getString("systemDeduct", "0.00");
            //平台扣点百分比
            String commission = sharedPreferences.getString("commissionRate", "0.00");
            //纯利润让利比
            float system_deduct_float = Float.parseFloat(system_deduct) / 100;
            // Worked example: selling price 100, commission rate 20, systemDeduct 10 and
            // commissionRate 50 give h = 0.9, s1 = 18 and k = 9, shown as "预估佣金￥9.00". Missing
            // rates default to "0.00", which leaves h at 1 and k at zero.
            float h = 1 - system_deduct_float;
            float s1 = (Float.parseFloat(goodsBean.getSelling_price()) * goodsBean.getCommission_rate()) / 100 * h; //约赚
            float commission_float = Float.parseFloat(commission);
            float k = s1 * commission_float;
            k = k / 100;

            // Amounts under one cent are hidden. For example, price 9.9, rate 1, no deduction and
            // commissionRate 10 give k = 0.0099; the text is still set on the hidden view.
            if (k < 0.01) {
                holder.tv_commission_price.setVisibility(View.GONE);
            }

            holder.tv_commission_price.setText(String.format("预估佣金￥%.2f", k));
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including a null or non-numeric selling price, hides the
            // commission.
            holder.tv_commission_price.setVisibility(View.GONE);
        }

        // Runs last, so without a cached token the figure stays hidden whatever the calculation
        // gave.
        String token = CacheData.getLoadCache(TKApplication.getContext()).getString("token", "");
        if (TextUtils.isEmpty(token)) {
            holder.tv_commission_price.setVisibility(View.GONE);
        }

        holder.tv_sales_num.setText(list.get(position).getPerson_num());
        holder.tv_price.setText("¥" + list.get(position).getPrice());
        holder.tv_goods_name.setTag(Integer.valueOf(position));

        // The handler reads the position back from the row's tag. The fallback casts parent to
        // AdapterView, so this adapter must be attached to one for taps without a listener to
        // work.
        view.setOnClickListener(v -> {
            int _position = (int) v.getTag();
            GoodsBean bean = list.get(_position);

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(bean);
            } else { // its grids listen for item clicks, which the row's own listener takes: hand the tap on to them
                ((AdapterView<?>) parent).performItemClick(v, _position, _position);
            }
        });

        return view;
    }

    public class ViewHolder {
        private ImageView iv_goods_img;
        private TextView tv_goods_name, tv_discount_price, tv_price, tv_discount, tv_sales_num, tv_commission_price;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setOnItemClickListener(IOnClickListener<GoodsBean> mOnItemClickListener) {
        this.mOnItemClickListener= mOnItemClickListener;
    }
}
