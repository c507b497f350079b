/*
 * Shows a payment confirmation screen for one shop, which arrives in the launching intent under
 * EXTRA_1. newIntent stores the ShopBean as a Serializable extra, and onInit reads it back. onInit
 * then fills the title, the back action, the shop image and the shop name.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.base.BaseActivity
import com.landatix.hongbaotaoke.bean.ShopBean
import com.landatix.hongbaotaoke.utils.GlideUtil

class ConfirmPayActivity : BaseActivity() {
    lateinit var mShopBean: ShopBean
    lateinit var mTitleBack: View
    lateinit var mTitleName: TextView
    lateinit var mHeadImage: ImageView
    lateinit var mShopName: TextView
    lateinit var mAmount: EditText
    lateinit var mLeaveMsg: EditText
    lateinit var mBtnConfirm: Button

    override fun onGetResId(): Int = R.layout.activity_confirm_pay

    /**
     * Binds the views that onInit writes to, so it must run before onInit.
     */
    override fun onGetInstance() {
        super.onGetInstance()
        mTitleBack = findViewById(R.id.iv_title_back)
        mTitleName = findViewById(R.id.tv_title_name)
        mHeadImage = findViewById(R.id.headImage)
        mShopName = findViewById(R.id.shopName)
        mAmount = findViewById(R.id.amount)
        mLeaveMsg = findViewById(R.id.leaveMsg)
        mBtnConfirm = findViewById(R.id.btnConfirm)
    }

    override fun onInit() {
        // The cast throws if the extra is missing or is not a ShopBean, so start this screen
        // through newIntent.
        mShopBean = intent.getSerializableExtra(EXTRA_1) as ShopBean
        mTitleName.text = "确认付款"
        mTitleBack.setOnClickListener { finish() }
        GlideUtil.setGlide(baseContext, mShopBean.thumb, mHeadImage)
        mShopName.text = mShopBean.name
    }

    companion object {
        val EXTRA_1 = "EXTRA_1"
        /**
         * The ShopBean is passed as a Serializable extra to match getSerializableExtra in onInit.
         */
        fun newIntent(context: Context, shopBean: ShopBean): Intent {
            val intent = Intent(context, ConfirmPayActivity::class.java)
            intent.putExtra(EXTRA_1, shopBean)
            return intent
        }
    }
}
