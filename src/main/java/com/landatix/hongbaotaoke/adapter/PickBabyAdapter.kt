/*
 * Adapts GoodsBean items for the EasyRecyclerView RecyclerArrayAdapter, and the inner ViewHolder
 * inflates each row from item_pick_baby. The init block registers the base adapter's item click,
 * looks up the item in mObjects by position and passes it to the listener set by
 * setOnClickListener. setData fills in the picture, titles and prices. It also sets a commission
 * line whose content depends on whether AccountUtil reports a stored token.
 */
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

class PickBabyAdapter(context: Context)
    : RecyclerArrayAdapter<GoodsBean>(context) {

    private var mOnClickListener: IOnClickListener<GoodsBean>? = null

    init {
        // Until setOnClickListener is called, taps look up the item but go nowhere.
        setOnItemClickListener {
            val bean = mObjects[it]
            mOnClickListener?.onClick(bean)
        }
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // parent is asserted non-null, so a null parent throws here.
        return ViewHolder(parent!!)
    }

    inner class ViewHolder(itemGroup: ViewGroup)
        : BaseViewHolder<GoodsBean>(itemGroup, R.layout.item_pick_baby) {

        val image: ImageView = itemView.findViewById(R.id.imageView40)
        val title: TextView = itemView.findViewById(R.id.textView91)
        val shopTitle: TextView = itemView.findViewById(R.id.textView121)
        val discountPrice: TextView = itemView.findViewById(R.id.textView122)
        val price: TextView = itemView.findViewById(R.id.textView133)
        var commission: TextView = itemView.findViewById(R.id.textView132)

        override fun setData(data: GoodsBean) {
            super.setData(data)
            Glide.with(context).load(data.pic_url).into(image)
            title.text = data.title
            shopTitle.text = data.nick
            // This first commission text uses finalCommission, and the token branch below then
            // overwrites it or hides the line.
            commission.text = String.format("约赚￥%s", data.finalCommission.toString())
            discountPrice.text = data.final_price
            // The <s> tag makes the original price render struck through, so a price of 59.9 shows
            // as ￥59.9 with a line across it.
            price.text = Html.fromHtml(String.format("<s>￥%s</s>", data.price))
            // With a token, the commission is computed by AccountUtil.getCommission from
            // final_price and commission_rate converted to strings. If that call throws, the
            // commission line is hidden. Without a token, the line is hidden as well.
            if (AccountUtil.hasToken(context)){
                try {
                    if (AccountUtil.hasToken(context)){
                        commission.text = String.format("约赚¥%s", AccountUtil.getCommission(context,data.final_price.toString(),data.commission_rate.toString()))
                    }else{
                        commission.visibility = View.GONE
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    commission.visibility = View.GONE
                }

            }else{
                commission.visibility = View.GONE
            }
        }
    }

    fun setOnClickListener(listener: IOnClickListener<GoodsBean>) {
        mOnClickListener = listener
    }

}
