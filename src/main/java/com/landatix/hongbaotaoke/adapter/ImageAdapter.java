/*
 * Shows a list of images in item_image rows, each given as a String source and an ImageView scale
 * type. onBindViewHolder loads the image with Glide and, once it is ready, waits 500 ms. It then
 * sets the row's height equal to its measured width and reports that width to the
 * LoadSuccessListener. add, addAll and removeAll change the backing list and redraw everything.
 */
package com.landatix.hongbaotaoke.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder>{
    Context                        mContext;
    /**
     * Each pair holds the string passed to Glide's load and the scale type for that row.
     */
    List<Pair<String, ImageView.ScaleType>> mImages;
    private LoadSuccessListener   mListener;
    public ImageAdapter(Context context) {
        mContext = context;
        mImages = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(com.landatix.hongbaotaoke.R.layout.item_image, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        Pair<String, ImageView.ScaleType> data = mImages.get(position);
        viewHolder.image.setScaleType(data.second);
        Glide.with(mContext).load(data.first).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Returning false leaves failure handling, such as an error drawable, to Glide.
            return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // 延迟后按测量宽度把图片设为正方形
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the Handler's thread 500 ms after loading so layout can run
                        // first; a width of 360 px makes the image 360 px tall.
                        int w = viewHolder.image.getMeasuredWidth();
                        ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
                        layoutParams.height = w;
                        viewHolder.image.setLayoutParams(layoutParams);
                        // The listener gets the width of every row that finishes loading, not just
                        // the first.
                        if(mListener != null){
                            mListener.onResult(w);
                        }
                    }
                },500);

                // Returning false lets Glide still put the drawable into the ImageView.
                return false;
            }
        }).into(viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    /**
     * Each change triggers a full redraw rather than a per-item notification.
     */
    public void add(Pair<String, ImageView.ScaleType> pair) {
        mImages.add(pair);
        notifyDataSetChanged();
    }
    public void addAll(List<Pair<String, ImageView.ScaleType>> list){
        mImages.addAll(list);
        notifyDataSetChanged();
    }
    public void removeAll(){
        mImages.clear();
        notifyDataSetChanged();
    }

    public int getCount(){
        return mImages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of item_image must itself be an ImageView, or this cast throws
            // ClassCastException.
            image = (ImageView) itemView;
        }
    }

    public void setLoadListener(LoadSuccessListener listener){
        mListener = listener;
    }
    public interface LoadSuccessListener{
        void onResult(int w);
    }
}
