/*
 * Shows sub-category entries as a logo and a name and sends the tapped entry to a listener set
 * through setOnCliclListener. The click handler is registered in init and looks the item up in the
 * adapter's own list by the clicked position.
 */
package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.SecondClassBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class TabClassifyAdapter(context: Context) : RecyclerArrayAdapter<SecondClassBean>(
    context
) {

    /**
     * Loads data.logo with Glide and shows data.name for one SecondClassBean.
     */
    inner class ViewHolder constructor(itemGroup: ViewGroup) :
        BaseViewHolder<SecondClassBean>(itemGroup, R.layout.item_tab_classify) {
        val imageView: ImageView = this.itemView.findViewById(R.id.iv_sub_classfiy)
        val name: TextView = this.itemView.findViewById(R.id.tv_sub_classfiy)

        override fun setData(data: SecondClassBean) {
            super.setData(data)
            Glide.with(this.getContext()).load(data.logo)
                .into(this.imageView)
            name.text = data.name
        }
    }

    /**
     * Remains null until setOnCliclListener is called, and clicks before that are ignored.
     */
    private var mOnClickListener: IOnClickListener<SecondClassBean>? = null

    init {
        this.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {

                // The position comes from the click, so it indexes the same list the rows were
                // bound from.
                val entity = mObjects[position]
                mOnClickListener?.onClick(entity)
            }
        })
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent!!)

    }

    /**
     * Replaces any listener set before; only one listener is held.
     */
    fun setOnCliclListener(listener: IOnClickListener<SecondClassBean>) {
        this.mOnClickListener = listener
    }

}
