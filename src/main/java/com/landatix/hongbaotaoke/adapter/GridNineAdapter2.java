/*
 * Shows each DiyEntranceDataBean as a RecyclerView cell of item_gridview with an icon, a name and
 * a description, and reports taps by position. Icons come from a parallel array of drawable
 * resource ids indexed by the same position as the data list, so imageId needs at least
 * list.size() entries. Taps on the ll_all view go to an optional OnItemClickListener registered
 * through setOnItemClickListener.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.bean.DiyEntranceDataBean;

import java.util.List;

public class GridNineAdapter2 extends RecyclerView.Adapter<GridNineAdapter2.ViewHolder> {
    private Context context;
    private List<DiyEntranceDataBean> list;
    private int[] imageId;

    /**
     * Both list and imageId are kept by reference, so their lengths must stay in step whenever
     * items change.
     */
    public GridNineAdapter2(List<DiyEntranceDataBean> list, Context context, int[] imageId) {
        this.list = list;
        this.context = context;
        this.imageId = imageId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gridview, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The position indexes both imageId and list, so an imageId shorter than the list throws
        // ArrayIndexOutOfBoundsException here.
        viewHolder.ivHead.setImageResource(imageId[position]);
        viewHolder.tvTitle.setText(list.get(position).getName());
        viewHolder.tvDesc.setText(list.get(position).getDesc());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A non-static inner class, so its click handler can read the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvTitle;
        private TextView tvDesc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);


            // Attached once per holder, the handler reads listener at click time. A listener set
            // after binding still receives taps, and with none set a tap does nothing.
            itemView.findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View view) {
                    if(listener!=null){
                        // getLayoutPosition gives the position as currently laid out, matching the
                        // cell the user tapped.
                        listener.click(getLayoutPosition());
                    }
                }
            });
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener{
        /**
         * Receives the layout position of the tapped cell.
         */
        void click(int position);
    }
}
