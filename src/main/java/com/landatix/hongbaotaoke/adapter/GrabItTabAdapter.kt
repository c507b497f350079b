/*
 * Binds GoodsBean items to rows of a recycler list and passes tapped items to an optional
 * listener. The init block registers one item-click handler, which looks up the tapped item in
 * mObjects by position. setOnClickListener only stores the target, so it can be called at any time
 * after construction. Each ViewHolder fills the image, title, struck-through original price and
 * final price. It shows a commission line only when an account token exists.
 */
package com.landatix.hongbaotaoke.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.utils.AccountUtil
import com.landatix.hongbaotaoke.utils.GlideUtil
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

class GrabItTabAdapter(internal var mContext: Context) : RecyclerArrayAdapter<GoodsBean>(mContext) {

    private var mOnClickListener: IOnClickListener<GoodsBean>? = null

    init {
        setOnItemClickListener {
            if (mOnClickListener != null) {
                // The position from the library's click callback is used directly as an index into
                // mObjects, the adapter's backing list.
                mOnClickListener!!.onClick(mObjects[it])
            }
        }

    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    private inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<GoodsBean>(parent, R.layout.item_new_goods_lv_apple) {
        val iv_goods_img: ImageView
        val tv_goods_name: TextView
        val tv_price: TextView
        val tv_discount_price: TextView
        val tv_commission_price : TextView

        init {
            iv_goods_img = itemView.findViewById(R.id.iv_goods_img)
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name)
            tv_price = itemView.findViewById(R.id.tv_price)
            tv_discount_price = itemView.findViewById(R.id.tv_discount_price)
            tv_commission_price = itemView.findViewById(R.id.tv_commission_price)
        }

        override fun setData(data: GoodsBean?) {
            super.setData(data)

            GlideUtil.setGlide(mContext, data!!.img, iv_goods_img)
            tv_goods_name.text = data.title
            // The <s> markup makes the original price render struck through. For example, a price
            // of 99 shows as a crossed-out ¥99.
            tv_price.text = Html.fromHtml(String.format("<s>¥%s</s>", data.price))
            tv_discount_price.text = String.format("¥%s", data.final_price)
            if (AccountUtil.hasToken(context)) {
                try {
                    if (AccountUtil.hasToken(context)) {
                        // AccountUtil computes the commission from the final price and commission
                        // rate, both passed as strings, and the result fills the %s.
                        tv_commission_price.text = String.format("约赚 ¥%s", AccountUtil.getCommission(context, data.final_price.toString(), data.commission_rate.toString()))
                    } else {
                        tv_commission_price.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    tv_commission_price.visibility = View.GONE
                }

            } else {
                tv_commission_price.visibility = View.GONE
            }
        }
    }

    fun setOnClickListener(listener: IOnClickListener<GoodsBean>) {
        this.mOnClickListener = listener
    }


}
