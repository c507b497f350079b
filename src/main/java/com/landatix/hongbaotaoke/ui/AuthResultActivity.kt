/*
 * Wraps the code and message extras in an intent and renders them on the shared text-page layout.
 * Both back and the "完成" button close the screen.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.base.BaseActivity
import com.landatix.hongbaotaoke.models.EventBusModel
import org.greenrobot.eventbus.EventBus

/** 淘宝授权结果：code 1001 为成功，成功后通知商品详情刷新 (EventBusModel "state_auth") */
class AuthResultActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, code: Int, message: String): Intent =
                Intent(context, AuthResultActivity::class.java).putExtra("code", code).putExtra("message", message)
    }

    override fun onGetResId() = R.layout.activity_hb_textpage

    override fun onInit() {
        // A missing code reads as 0 and so shows the failure text.
        val success = intent.getIntExtra("code", 0) == 1001
        findViewById<TextView>(R.id.Title_tv).text = "淘宝授权"
        findViewById<View>(R.id.back_iv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.Content_tv).text = if (success) "授权成功" else "授权失败：" + intent.getStringExtra("message")
        val done = findViewById<TextView>(R.id.Action_tv)
        done.text = "完成"
        done.visibility = View.VISIBLE
        done.setOnClickListener { finish() }
        if (success) {
            // The event is posted from onInit, once per initialization, and only on success; what
            // is set to 1 alongside the obj tag.
            EventBus.getDefault().post(EventBusModel().apply {
                what = 1
                obj = "state_auth"
            })
        }
    }
}
