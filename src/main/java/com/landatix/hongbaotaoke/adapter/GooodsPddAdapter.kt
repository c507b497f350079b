package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.utils.AccountUtil
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import java.math.BigDecimal

class GooodsPddAdapter(context: Context) : RecyclerArrayAdapter<GoodsBean>(context) {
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

    inner class ViewHolder(itemGroup: ViewGroup) : BaseViewHolder<GoodsBean>(itemGroup, R.layout.item_jdorpdd) {
        val imageView: ImageView = `$`(R.id.imageView41)
        val title: TextView = `$`(R.id.textView134)
        val discountPrice: TextView = `$`(R.id.textView137)
        val price: TextView = `$`(R.id.textView138)
        val shareMoney: TextView = `$`(R.id.textView141)
        val sales: TextView = `$`(R.id.textView139)

        override fun setData(data: GoodsBean) {
            super.setData(data)
            Glide.with(context).load(data.pic_url).into(imageView)
            sales.text = String.format("销量  %s", data.volume)
            title.text = data.title
            if (AccountUtil.hasToken(context)) {
                try {
                    if (AccountUtil.hasToken(context)) {
                        // commission plus the credit6/credit7 shares of the final price, truncated to 2 decimals
                        shareMoney.text ="约赚 ${BigDecimal(AccountUtil.getCommission(context, data.final_price!!, data.commission_rate.toString())).add(BigDecimal(data.credit6).multiply(BigDecimal(data.final_price)))
                                .add(BigDecimal(data.credit7).multiply(BigDecimal(data.final_price))).setScale(2,BigDecimal.ROUND_DOWN)}"
                    } else {
                        shareMoney.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    shareMoney.visibility = View.GONE
                }
            } else {
                shareMoney.visibility = View.GONE
            }
            price.text = Html.fromHtml(String.format("<s>¥ %s</s>", data.price.toString()))
            discountPrice.text = "¥ " + data.final_price.toString()
        }


    }
}
