/*
 * Shows one image per DiyBannerDataBean row using layout list_image_item1 and loads each imageUrl
 * through Glide with default options. A row tap is resolved to the bound bean through mObjects by
 * position and handed to the listener stored by setOnClickListener. If no listener has been
 * stored, the tap is ignored.
 */
package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.DiyBannerDataBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class ImageListAdapter2(context: Context) : RecyclerArrayAdapter<DiyBannerDataBean>(context) {

    private var mOnClickListener: IOnClickListener<DiyBannerDataBean>? = null

    init {
        setOnItemClickListener {
            mObjects[it].let {
                mOnClickListener?.onClick(it)
            }
        }
    }

    /**
     * A null parent fails at the non-null assertion before any row view is inflated.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> =
        ViewHolder(parent!!)

    fun setOnClickListener(listener: IOnClickListener<DiyBannerDataBean>) {

        this.mOnClickListener = listener

    }

    inner class ViewHolder(viewGroup: ViewGroup) : BaseViewHolder<DiyBannerDataBean>(viewGroup, R.layout.list_image_item1) {
        val imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.imageView)
        }

        override fun setData(data: DiyBannerDataBean) {
            super.setData(data)
            Glide.with(context).load(data.imageUrl).into(imageView)
        }
    }
}
