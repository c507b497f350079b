/*
 * Shows a list of OrderBean records as order rows. onBindViewHolder uses order_type to choose the
 * title icon and whether the owner and commission fields are visible. It uses status to choose the
 * status label, its background and the settlement time. It then fills the remaining text and loads
 * the picture through GlideUtil. Tapping the order number copies that view's text through
 * CacheData.copyContent, and tapping the row passes the bound position to the optional listener.
 */
package com.landatix.hongbaotaoke.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.OrderBean
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.GlideUtil

class OrderAdapter(private val mContext: Context, private val mCollection : List<OrderBean>)
    : RecyclerView.Adapter<OrderAdapter.ViewHolder>(){
    /**
     * This may stay null, in which case row taps are ignored.
     */
    var listener: OnItemClickListener? = null

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        listener = itemClickListener
    }

    /**
     * Callback that receives the adapter position the row had when it was bound.
     */
    interface OnItemClickListener {
        fun click(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_order_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mCollection.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val shopInfo = mCollection[position]
        //标题左侧显示的图标
        val drawable = mContext.resources.getDrawable(R.mipmap.zggoods_logo)

        //设置图片的显示参数
        //第一个参数和第二个参数  表示开始显示的位置0,0
        //第三个和第四个         表示图片的最小宽高
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // When order_type is 2, the logo is drawn left of the title and the owner and commission
        // fields are hidden with INVISIBLE, so they keep their space. Any other value clears the
        // icon and shows both fields again, and this reset is needed because holders are reused.
        val orderType = shopInfo.order_type
        when (orderType) {
            2 -> {
                //设置图片的位置,
                holder.title.setCompoundDrawables(drawable, null, null, null)
                holder.orderOwner.visibility = View.INVISIBLE
                holder.commissionValue.visibility = View.INVISIBLE

            }else -> {
                //清空图片
                holder.title.setCompoundDrawables(null, null, null, null)
                holder.orderOwner.visibility = View.VISIBLE
                holder.commissionValue.visibility = View.VISIBLE
            }
        }
        GlideUtil.setGlide(mContext, shopInfo.pic_url,holder.headImage)
        holder.title.text = shopInfo.title
        // The copy handler copies this view's whole text, so the copied string includes the
        // prefix, for example "订单号:123" rather than "123".
        holder.orderNum.text = "订单号:"+ shopInfo.trade_parent_id
        //点击复制订单号
        holder.orderNum.setOnClickListener { CacheData.copyContent(mContext,holder.orderNum.text.toString()) }
        // The settlement time is hidden first and only the status 2 or 4 branch shows it, so a
        // recycled row never keeps an earlier order's time. A status outside 1 to 5 matches no
        // branch and changes neither the label nor its background.
        holder.finishTime.visibility = View.GONE
        when (shopInfo.status) {
            1 -> {
                //订单付款
                holder.orderStatus.text = "订单付款"
                holder.orderStatus.setBackgroundResource(R.mipmap.order_item_btn_bg_blue)
            }
            2, 4 -> {
                //订单结算
                holder.orderStatus.text = "订单结算"
                holder.orderStatus.setBackgroundResource(R.mipmap.order_item_btn_bg_orange)
                holder.finishTime.text = "结算" + shopInfo.complete_at
                holder.finishTime.visibility = View.VISIBLE
            }
            3, 5 -> {
                //订单失效
                holder.orderStatus.text = "订单失效"
                holder.orderStatus.setBackgroundResource(R.mipmap.order_item_btn_bg_gray)
            }
        }

        holder.commissionValue.text = "预估佣金: ¥${shopInfo.commission_amount}"
        holder.sourcePrice.text = "付款金额 ¥${shopInfo.final_price}"
        holder.dateTime.text = "创建于 ${shopInfo.created_at}"
        // If user is null, the safe call yields null and the template shows the text null.
        holder.orderOwner.text = "订单归属人: ${shopInfo.user?.nickname}"

        holder.item_Layout.setOnClickListener{
            // position is captured when the row is bound, not when it is tapped.
            listener?.click(position)
        }

    }

    //自定义viewHolder类,存放布局上所有的控件
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //全局控件为子项Item布局控件，用于显示商品信息
        val headImage: ImageView = view.findViewById(R.id.imageView26)
        val title: TextView = view.findViewById(R.id.textView102)
        val orderNum: TextView = view.findViewById(R.id.textView103)
        /**
         * orderStatus is read as a TextView, and the bind sets both its text and its background
         * image.
         */
        val orderStatus: TextView = view.findViewById(R.id.imageView28)
        val commissionValue: TextView = view.findViewById(R.id.textView104)
        val sourcePrice: TextView = view.findViewById(R.id.textView105)
        val dateTime: TextView = view.findViewById(R.id.textView106)
        val orderOwner : TextView = view.findViewById(R.id.textView34)
        val finishTime : TextView = view.findViewById(R.id.textView156)
        val item_Layout : ConstraintLayout = view.findViewById(R.id.item_Layout)
    }

}
