/*
 * Renders the account details that newIntent passes as extras: head image, nickname, phone,
 * inviter and invite code. Tapping the phone opens BindphoneActivity, and tapping the code copies
 * it and shows a toast. Logout clears the stored session keys, opens the login screen and closes
 * this one.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.base.BaseActivity
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.GlideUtil
import com.landatix.hongbaotaoke.utils.ToastUtils

/** Settings of the "Mine" tab: the account, copy the invite code, change phone, log out. */
class SettingsActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, inviter: String?, inviterCode: String?, phone: String?,
                      nickname: String?, headimgurl: String?): Intent =
                Intent(context, SettingsActivity::class.java)
                        .putExtra("inviter", inviter).putExtra("inviterCode", inviterCode).putExtra("phone", phone)
                        .putExtra("nickname", nickname).putExtra("headimgurl", headimgurl)
    }

    override fun onGetResId(): Int = R.layout.activity_settings

    override fun onInit() {
        findViewById<ImageView>(R.id.back_iv).setOnClickListener { finish() }
        GlideUtil.setRoundGlide(this, intent.getStringExtra("headimgurl"), findViewById(R.id.iv_head))
        findViewById<TextView>(R.id.tv_nickname).text = intent.getStringExtra("nickname")
        val phone = findViewById<TextView>(R.id.tv_phone)
        // A missing phone shows an empty value, while a missing inviter or code falls back to "无".
        phone.text = "手机号  " + (intent.getStringExtra("phone") ?: "")
        phone.setOnClickListener { startActivity(Intent(this, BindphoneActivity::class.java)) }
        findViewById<TextView>(R.id.tv_inviter).text = "邀请人  " + (intent.getStringExtra("inviter") ?: "无")
        val code = intent.getStringExtra("inviterCode") ?: "无"
        val codeView = findViewById<TextView>(R.id.tv_invite_code)
        codeView.text = "邀请码  $code"
        codeView.setOnClickListener {
            // Copies the value shown, so with no code it copies "无".
            CacheData.copyContent(this, code)
            ToastUtils.showShortToast(this, "邀请码已复制")
        }
        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            // Only these six keys are removed from the CacheData preferences, so other cached
            // values survive logout. apply() writes them asynchronously.
            CacheData.getLoadCache(this).edit().remove("token").remove("bind_phone").remove("phone")
                    .remove("bind_inviter").remove("inviter").remove("level_id").apply()
            startActivity(LoginActivity.newIntent(this))
            // Only this screen is finished; any other activities in the stack are left as they
            // are.
            finish()
        }
    }
}
