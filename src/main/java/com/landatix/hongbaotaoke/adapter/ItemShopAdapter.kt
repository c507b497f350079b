/*
 * Shows a list of Brands as RecyclerView rows with each brand's title, description and logo, and
 * the logo is loaded with Glide. Each row view carries its Brands object as its tag. The row's
 * click handler reads the tag back and passes it to the listener set through setOnClickListener.
 * The listener is optional, so clicks made before one is set do nothing.
 */
package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.Brands
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.ui.TKApplication

/***
 * 品牌制造商列表
 */
class ItemShopAdapter(private val mContext: Context,
                      private val mData: List<Brands>)
    : RecyclerView.Adapter<ItemShopAdapter.ViewHolder>() {

    private var mOnClickListener: IOnClickListener<Brands>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData[position]
        // Keeping the bean in the tag lets the click handler find this row's item even after the
        // holder has been reused for another position.
        holder.mView.tag = bean
        holder.mTitle.text = bean.title
        holder.mDescribe.text = bean.description
        // The logo is loaded with the context from TKApplication.getContext() rather than with
        // mContext.
        TKApplication.getContext()
                .let {
                    Glide.with(it).load(bean.logo).into(holder.mImage)
                }

        //Item的点击事件
        holder.mView.setOnClickListener {
            val shop = it.tag as Brands
            mOnClickListener?.onClick(shop)
        }
    }

    inner class ViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        val mView: View = itemView

        val mImage: ImageView = itemView.findViewById(R.id.item_img_iv)
        val mTitle: TextView = itemView.findViewById(R.id.item_title_tv)
        /**
         * The description is written into the view whose id is item_percent_tv.
         */
        val mDescribe: TextView = itemView.findViewById(R.id.item_percent_tv)

    }

    fun setOnClickListener(listener: IOnClickListener<Brands>) {
        mOnClickListener = listener
    }


}
