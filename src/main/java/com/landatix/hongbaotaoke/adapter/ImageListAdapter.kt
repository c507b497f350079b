/*
 * Displays DiyBannerDataBean images in a recycler list, can force a fixed load size, and reports
 * taps through an optional listener. setSize stores a Size that every later bind reads, so it
 * affects only items bound after the call. The click handler registered in init maps the tapped
 * position into mObjects.
 */
package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.os.Build
import android.util.Size
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.DiyBannerDataBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class ImageListAdapter(context: Context) : RecyclerArrayAdapter<DiyBannerDataBean>(context) {
    private var mSize : Size? =null
    private var mOnClickListener: IOnClickListener<DiyBannerDataBean>? = null


    fun setSize(_sz:Size){
        mSize = _sz
    }

    init {
        setOnItemClickListener{
            mObjects[it].let {
                mOnClickListener?.onClick(it)
            }
        }
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> =
        ViewHolder(parent!!)

    fun setOnClickListener(listener: IOnClickListener<DiyBannerDataBean>) {

        this.mOnClickListener = listener

    }

    inner class ViewHolder(viewGroup: ViewGroup) : BaseViewHolder<DiyBannerDataBean>(viewGroup, R.layout.list_image_item) {
        val imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.imageView)
        }

        override fun setData(data: DiyBannerDataBean) {
            super.setData(data)
            // The elvis branch runs only when mSize is null. The let block ends in an if with no
            // else, so it yields Unit, not null.
            mSize?.let {
                var options : RequestOptions? = null
                if(Build.VERSION.SDK_INT >=21){
                    // overrideOf asks Glide to load at the stored dimensions. For example, a Size
                    // of 1080x400 gives a 1080x400 target for every row.
                    options = RequestOptions.overrideOf(mSize!!.width,mSize!!.height)
                    Glide.with(context).load(data.imageUrl).apply(options).into(imageView)
                }

            }?:let {
                // With no size set, DiskCacheStrategy.ALL caches both the source data and the
                // transformed result on disk.
                val options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                Glide.with(context).load(data.imageUrl).apply(options).into(imageView)
            }

        }
    }
}
