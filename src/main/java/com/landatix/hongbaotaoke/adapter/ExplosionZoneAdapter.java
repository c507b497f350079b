/*
 * Binds product entries to item_explosionzone rows showing the picture, title, final price,
 * struck-through original price and an estimated earning. The earning adds a commission from
 * AccountUtil to credit6 and credit7, each multiplied by the final price, then truncates the total
 * to two decimals.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.ExplosionZoneBean;
import com.landatix.hongbaotaoke.utils.AccountUtil;
import com.landatix.hongbaotaoke.utils.GlideUtil;
import com.landatix.hongbaotaoke.view.CustomRoundAngleImageView;

import java.math.BigDecimal;
import java.util.List;

public class ExplosionZoneAdapter extends BaseQuickAdapter<ExplosionZoneBean.DataBeanX.DataBean, ExplosionZoneAdapter.ViewHolder> {

    private Activity activity;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public ExplosionZoneAdapter(Activity activity,@Nullable List<ExplosionZoneBean.DataBeanX.DataBean> data) {
        super(R.layout.item_explosionzone, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, ExplosionZoneBean.DataBeanX.DataBean data) {
        GlideUtil.HBGlide(activity, data.getPic_url(), holder.Goods_iv);
        holder.TitleName_tv.setText(data.getTitle());
        holder.FinalPrice_tv.setText("¥ " + data.getFinal_price());
        holder.Price_tv.setText("¥ " + data.getPrice());
        //设置中划线
        holder.Price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Summing in BigDecimal keeps the arithmetic decimal. For example, a commission of 1.5,
        // credit6 of 0.1 and credit7 of 0.05 on a final price of 10 give 1.5 + 1 + 0.5 = 3.
        BigDecimal allfanli = new BigDecimal(
                AccountUtil.INSTANCE.getCommission(
                        activity,
                        data.getFinal_price(),
                        data.getCommission_rate()
                )
        )
                .add(new BigDecimal(data.getCredit6()).multiply(new BigDecimal(data.getFinal_price())))
                .add(new BigDecimal(data.getCredit7()).multiply(new BigDecimal(data.getFinal_price())));
        // ROUND_DOWN truncates toward zero, so 3.456 shows as 3.45 and 3 shows as 3.00.
        holder.YueZuan_tv.setText("约赚 " + (allfanli.setScale(2, BigDecimal.ROUND_DOWN).toString()));
    }


    static class ViewHolder extends BaseViewHolder {

        CustomRoundAngleImageView Goods_iv;
        TextView TitleName_tv;
        TextView FinalPrice_tv;
        TextView Price_tv;
        TextView YueZuan_tv;

        ViewHolder(View view) {
            super(view);
            Goods_iv = view.findViewById(R.id.Goods_iv);
            TitleName_tv = view.findViewById(R.id.TitleName_tv);
            FinalPrice_tv = view.findViewById(R.id.FinalPrice_tv);
            Price_tv = view.findViewById(R.id.Price_tv);
            YueZuan_tv = view.findViewById(R.id.YueZuan_tv);

        }
    }

}
