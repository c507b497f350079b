package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.utils.SysUtils
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class GoodsAdapter1(context: Context) : RecyclerArrayAdapter<GoodsBean>(context) {

    private var mOnClickListener: IOnClickListener<GoodsBean>? = null

    init {
        setOnItemClickListener {
            val bean = mObjects[it] as GoodsBean
            mOnClickListener?.onClick(bean)
        }
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent!!)
    }

    fun setOnClickListener(listener: IOnClickListener<GoodsBean>) {
        mOnClickListener = listener
    }


    inner class ViewHolder(itemGroup: ViewGroup) : BaseViewHolder<GoodsBean>(itemGroup, R.layout.item_goods_1) {
        val imageView: ImageView = `$`(R.id.imageView38)
        val sales: TextView = `$`(R.id.textView58)
        val icon: ImageView = `$`(R.id.imageView39)
        val title: TextView = `$`(R.id.textView59)
        val moneyOne: TextView = `$`(R.id.textView62)
        val moneyTwo: TextView = `$`(R.id.textView63)
        val price: TextView = `$`(R.id.textView71)
        val discountPrice: TextView = `$`(R.id.textView70)
        val coupon: TextView = `$`(R.id.textView73)
        val salesMonth: TextView = `$`(R.id.textView143)

        override fun setData(data: GoodsBean) {
            super.setData(data)
            Glide.with(context).load(data.pic_url).into(imageView)
            sales.text = String.format("销量: %s单", data.volume)
            salesMonth.text = String.format("销量 %s", data.volume)
            title.text = data.title
            moneyOne.text = String.format("预计赚¥%s", SysUtils.delPoint(data.coupon_price.toString()))
            moneyTwo.text = String.format("升级赚¥%s", SysUtils.delPoint(data.final_price.toString()))
            price.text = String.format("¥%s", SysUtils.delPoint(data.price.toString()))
            discountPrice.text = SysUtils.delPoint(data.final_price.toString())
            coupon.text = String.format("%s元券", SysUtils.delPoint(data.coupon_price.toString()))

        }
    }
}
