/*
 * Backs a grid of membership levels from a list of JLevelBean. Each cell shows a name, a
 * "current/credit" label, a round logo and connector texts on its left and right sides. The caller
 * gives the current value and the highlighted level at construction, and setNotiy later swaps the
 * highlighted level and redraws. getView reuses recycled views through a ViewHolder stored in the
 * view's tag, then rebinds every field, so no state from an earlier position is left on a reused
 * cell.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.JLevelBean;
import com.landatix.hongbaotaoke.utils.CacheData;
import com.landatix.hongbaotaoke.utils.GlideUtil;

import java.util.List;

public class VipGvAdapter extends BaseAdapter {
    private Context mContext;
    private List<JLevelBean> linkedList;
    private LayoutInflater inflater;
    /**
     * Shown before the slash in every cell; it is the same for all positions and is set only in
     * the constructor.
     */
    private int now_czz;
    /**
     * Level number whose cell gets the visible highlight background; getView compares it with each
     * bean's getLevel().
     */
    private int flag;

    public VipGvAdapter(Context context, List<JLevelBean> itemList, int now_czz, int flag) {
        this.mContext = context;
        this.linkedList  = itemList;
        this.now_czz = now_czz;
        this.flag = flag;
        inflater = LayoutInflater.from( mContext );
    }

    /**
     * Changes only which level is highlighted; the list and now_czz stay as given, and every
     * visible cell is rebound.
     */
    public void setNotiy(int flags){
        this.flag = flags;
        notifyDataSetChanged();
    }

    public int getCount() {
        return linkedList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Shared slot, overwritten on each getView call before it is read.
     */
    ViewHolder holder;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            view = inflater.inflate(R.layout.item_vip_gv, null);
            holder = new ViewHolder();
            holder.iv_vip = (ImageView) view.findViewById(R.id.iv_vip);
            holder.tv_vip_right = (TextView) view.findViewById(R.id.tv_vip_right);
            holder.tv_vip_left = (TextView) view.findViewById(R.id.tv_vip_left);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_level = view.findViewById(R.id.tv_level);
            holder.iv_vip_bg = (ImageView) view.findViewById(R.id.iv_vip_bg);
            view.setTag( holder );
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_name.setText(linkedList.get(i).getName());
        // Label is now_czz, a slash, then the item's credit passed through CacheData.deleteZeor.
        holder.tv_level.setText(now_czz + "/" + CacheData.deleteZeor(linkedList.get(i).getCredit()));
        GlideUtil.setRoundGlide(mContext, linkedList.get(i).getLogo(), holder.iv_vip);
        // Only cells whose level equals flag show the background; INVISIBLE still keeps the view's
        // space, so cell contents do not shift when the highlight moves.
        if(linkedList.get(i).getLevel() == flag){
            holder.iv_vip_bg.setVisibility( View.VISIBLE );
        }else {
            holder.iv_vip_bg.setVisibility( View.INVISIBLE );
        }
        // The first cell hides its left connector and the last hides its right one. With a single
        // item the first check wins, so only the right connector shows.
        if (i == 0){
            holder.tv_vip_left.setVisibility( View.GONE );
            holder.tv_vip_right.setVisibility( View.VISIBLE );
        }else if(i == (linkedList.size()-1)){
            holder.tv_vip_left.setVisibility( View.VISIBLE );
            holder.tv_vip_right.setVisibility( View.GONE );
        }else {
            holder.tv_vip_left.setVisibility( View.VISIBLE );
            holder.tv_vip_right.setVisibility( View.VISIBLE );
        }


        return view;
    }

    public class ViewHolder{
        private ImageView iv_vip, iv_vip_bg;
        private TextView tv_vip_right, tv_vip_left, tv_name, tv_level;
    }

}
