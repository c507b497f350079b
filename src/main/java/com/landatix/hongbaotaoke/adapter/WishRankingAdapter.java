/*
 * Renders a ranking list in which each row shows a position label, a nickname and an amount.
 * Position drives both the alternating background colour and the Chinese rank text built by
 * num2Chinese, so both follow the row's place in the list rather than any field of the item.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.WishRankingBean;

import java.util.List;

public class WishRankingAdapter extends BaseQuickAdapter<WishRankingBean.DataBeanXX.DataBeanX.DataBean, WishRankingAdapter.ViewHolder> {
    private Activity activity;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Two tints alternate by position: even rows get the first, odd rows the second.
     */
    private int[] colors = new int[]{R.color.color_ffeeee, R.color.color_fff6ee};//设置颜色

    public WishRankingAdapter(Activity activity, @Nullable List<WishRankingBean.DataBeanXX.DataBeanX.DataBean> data) {
        super(R.layout.item_wishranking, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, WishRankingBean.DataBeanXX.DataBeanX.DataBean item) {

        holder.item_LinearLayout.setBackgroundResource(colors[holder.getPosition() % colors.length]);

        // Position 0 becomes num2Chinese(1), which is "一", giving the label "第一名".
        holder.Position_tv.setText("第" + num2Chinese(holder.getPosition() + 1) + "名");

        holder.Name_tv.setText(item.getNickname());

        holder.Money_tv.setText(item.getFinal_price() + "元");

    }


    /**
     * Caches the rank, name, amount and row-container views once per created row.
     */
    static class ViewHolder extends BaseViewHolder {

        TextView Position_tv;
        TextView Name_tv;
        TextView Money_tv;
        LinearLayout item_LinearLayout;

        ViewHolder(View view) {
            super(view);

            Position_tv = view.findViewById(R.id.Position_tv);

            Name_tv = view.findViewById(R.id.Name_tv);

            Money_tv = view.findViewById(R.id.Money_tv);

            item_LinearLayout = view.findViewById(R.id.item_LinearLayout);

        }
    }


    /*
     * java 将数字转成中文想要的结果
     * */
    public String num2Chinese(int num) {

        // Numbers 10 to 19 are spoken without a leading "一": 12 gives "十" + "二". For 10 the
        // recursive call on 0 returns "" because its loop never runs, so the result is just "十".
        if (num < 20 && num >= 10) {
            return  "十" + num2Chinese(num % 10);
        } else {

            String[] units = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
            // Only four place units exist, so num must stay below 10000; a fifth digit would index
            // past the end of this array. Zero or negative input returns "".
            String[] space = {"", "十", "百", "千"};
            StringBuilder chineseVieu = new StringBuilder();
            StringBuilder cv = new StringBuilder();

            int count = 0;
            // Starts true, so trailing zeros add nothing. After a non-zero digit it is false, so
            // one "零" marks a run of inner zeros. Example: 105 gives "五", then "零", then "一百", for
            // "一百零五"; 1000 gives just "一千".
            boolean isZ = true;
            while (num > 0) {
                int index = num % 10;
                if (index == 0) {
                    if (!isZ) {
                        chineseVieu.insert(0, units[index]);
                        isZ = true;
                    }
                } else {
                    cv.delete(0, cv.length());//删除上一次存的值
                    cv.append(units[index]);
                    cv.append(space[count]);
                    chineseVieu.insert(0, cv);
                    isZ = false;
                }
                // For non-negative num this equals integer division by 10, dropping the digit just
                // handled.
                num = (int) Math.floor(num / 10.0f);
                count++;
            }
            return chineseVieu.toString();
        }
    }
}
