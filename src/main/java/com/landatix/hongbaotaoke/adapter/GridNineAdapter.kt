/*
 * Shows DiyEntranceDataBean entries as grid cells with an icon, name and description, and passes a
 * tapped entry to an optional listener. Construction registers the item-click handler. It reads
 * the entry from mObjects by position and calls the listener only if one has been stored through
 * setOnClickListener.
 */
package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.DiyEntranceDataBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class GridNineAdapter(context: Context) : RecyclerArrayAdapter<DiyEntranceDataBean>(context) {

    private var mOnClickListener: IOnClickListener<DiyEntranceDataBean>? = null

    init {
        setOnItemClickListener {
            mObjects[it].let {
                mOnClickListener?.onClick(it)
            }
        }
    }

    /**
     * parent is nullable in the override signature but is asserted non-null, because the holder
     * needs it to inflate item_gridview.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> =
        ViewHolder(parent!!)

    fun setOnClickListener(listener: IOnClickListener<DiyEntranceDataBean>) {

        this.mOnClickListener = listener

    }

    inner class ViewHolder(itemGroup: ViewGroup) :
        BaseViewHolder<DiyEntranceDataBean>(itemGroup, R.layout.item_gridview) {
        val imageView: ImageView
        val title: TextView
        val tvDesc: TextView

        init {
            imageView = itemView.findViewById(R.id.ivHead)
            title = itemView.findViewById(R.id.tvTitle)
            tvDesc = itemView.findViewById(R.id.tvDesc)
        }

        override fun setData(data: DiyEntranceDataBean) {
            super.setData(data)
            // Glide ties the load to the holder's context and puts the decoded image into the
            // cell's ImageView.
            Glide.with(context).load(data.imageUrl).into(imageView)
            title.text = data.name
            tvDesc.text=data.desc
        }

    }

}
