/*
 * Shows a product card dialog: construction inflates the layout and wires the buttons once, then
 * show(bean) fills the views from a TTokenBean, sizes the window and displays it. The three action
 * buttons forward clicks to listeners registered through the setters. Each lambda reads its
 * listener field at click time, so a listener set after construction still takes effect. The close
 * icon dismisses the dialog and calls CacheData.copyContent.
 */
package com.landatix.hongbaotaoke.view

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.ui.TKApplication
import com.landatix.hongbaotaoke.utils.AccountUtil
import com.landatix.hongbaotaoke.utils.CacheData

class TTokenDialog(act: Activity) : Dialog(act, R.style.ShowDialog) {

    private lateinit var itemImage: ImageView
    private lateinit var itemTitle: TextView
    private lateinit var itemDiscountPrice: TextView
    private lateinit var itemPrice: TextView
    private lateinit var itemCoupon: TextView
    private lateinit var btnSeeProd: TextView
    private lateinit var btnSwap: TextView
    private lateinit var btnShare: TextView

    /**
     * Null until the matching setter runs; the click lambdas use a safe call, so a null listener
     * means the click is ignored.
     */
    private var mBtnSeeProdListener: IOnClickListener<TextView>? = null
    private var mBtnSwapListener: IOnClickListener<TextView>? = null
    private var mBtnShareListener: IOnClickListener<TextView>? = null



    /**
     * Assigns every lateinit view field during construction, which show(bean) relies on.
     */
    init {
        initDialog()
    }

    fun initDialog() {
        val view = LayoutInflater.from(this.context).inflate(R.layout.dialog_ttoken, null)

        itemImage = view.findViewById(R.id.imageView44)
        itemTitle = view.findViewById(R.id.textView84)
        itemCoupon = view.findViewById(R.id.textView85)
        itemDiscountPrice = view.findViewById(R.id.textView145)
        itemPrice = view.findViewById(R.id.textView146)

        btnSeeProd = view.findViewById(R.id.button6)
        btnSwap = view.findViewById(R.id.button8)
        btnShare = view.findViewById(R.id.button9)

        btnSeeProd.setOnClickListener { mBtnSeeProdListener?.onClick(it as TextView) }
        btnSwap.setOnClickListener{ mBtnSwapListener?.onClick(it as TextView) }
        btnShare.setOnClickListener { mBtnShareListener?.onClick(it as TextView) }

        val btnClose = view.findViewById<ImageView>(R.id.btn_close_close)
        // Dismisses first, then passes an empty string and false to CacheData.copyContent.
        btnClose.setOnClickListener {
            dismiss()
            CacheData.copyContent(context, "", false)
        }

        super.setContentView(view)
    }

    fun show(bean: TTokenBean) {
        val url = bean.itemPic

        // Any value lacking "http" gets an "http:" prefix, so a scheme-relative value starting
        // with "//" becomes an http URL; a value containing "http" anywhere is used unchanged.
        val picUrl = if (url.contains("http")) url else "http:$url"
        Glide.with(TKApplication.getContext())
                .load(picUrl)
                .into(itemImage)

        itemTitle.text = bean.itemTitle
        itemDiscountPrice.text = String.format("￥%s", bean.itemDiscountPrice)
        itemPrice.text = String.format("￥%s", bean.itemPrice)
        itemCoupon.text = String.format("%s元劵", bean.itemCoupon)

        // The share label shows the amount AccountUtil.getCommission derives from the discount
        // price and commission strings.
        val commission = AccountUtil.getCommission(context, bean.itemDiscountPrice, bean.itemCommission)
        btnShare.text = String.format("预计赚 ￥%s", commission)

        val window = this.window!!
        val attr = window.attributes
        attr.alpha = 1.0f
        // Integer math gives 90% of screen width, e.g. 1080 px becomes 972 px.
        attr.width = context.resources.displayMetrics.widthPixels * 9 / 10
        window.setGravity(Gravity.CENTER)
        window.attributes = attr
        // Back presses do not close it, so the close icon or caller code must dismiss it.
        this.setCancelable(false)

        super.show()
    }

    fun setOnSesProdClickListener(listener: IOnClickListener<TextView>) {
        mBtnSeeProdListener = listener
    }

    fun setOnSwapClickListener(listener: IOnClickListener<TextView>) {
        mBtnSwapListener = listener
    }

    fun setOnShareClickListener(listener: IOnClickListener<TextView>) {
        mBtnShareListener = listener
    }

    /**
     * Every field is a string shown as given, with prices prefixed by ￥ and the coupon suffixed
     * with 元劵.
     */
    data class TTokenBean(val itemId: String,
                          val itemPic: String,
                          val itemTitle: String,
                          val itemDiscountPrice: String,
                          val itemPrice: String,
                          val itemCommission: String,
                          val itemCoupon: String)


}
