/*
 * Opens the login, phone-binding and invite-binding screens, either directly from a given context
 * or by mapping a server result code through the application's current activity. For
 * authorization, goAuth shows a dialog kept in the shared authDialog field. Confirming checks the
 * Alibaba Baichuan login session and either opens AuthStartActivity with the URL at once or runs
 * login, which opens it after a successful sign-in.
 */
package com.landatix.hongbaotaoke.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.landatix.hongbaotaoke.bean.Code
import com.landatix.hongbaotaoke.dialogs.DialogRelationAuth
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.ui.AuthStartActivity
import com.landatix.hongbaotaoke.ui.BindInvitActivity
import com.landatix.hongbaotaoke.ui.HBRegisterActivity
import com.landatix.hongbaotaoke.ui.LoginActivity
import com.landatix.hongbaotaoke.ui.TKApplication

object Router {
    /**
     * Replaced on every goAuth call; the dialog listeners read this field, so they act on the most
     * recently created dialog, not necessarily the one they were attached to.
     */
    lateinit var authDialog: DialogRelationAuth
    /**
     * Maps a server result code to a screen; the server-exception, argument-error and unrecognised
     * codes do nothing.
     */
    fun go(code: Int) {
        // Must be non-null for the navigating codes, because those branches dereference it with
        // !!.
        val activity = TKApplication.getActivity()
        if(code == Code.CODE_TOKEN_WRONG.value){
            activity!!.startActivity(LoginActivity.newIntent(activity))
         }else if(code == Code.CODE_NO_BIND_PHONE.value){
            val intent = Intent(activity, HBRegisterActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity!!.startActivity(intent)
        }else if(code == Code.CODE_NO_BIND_SUPER.value){
            val intent = Intent(activity, BindInvitActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity!!.startActivity(intent)
        }else if(code == Code.CODE_SERVER_EXCEPTION.value){

        }else if(code == Code.CODE_ARGS_WRONG.value){

        }
    }

    fun goLogin(cxt: Context){
        cxt.startActivity(LoginActivity.newIntent(cxt))
    }

    fun goBindPhone(cxt: Context){
        val intent = Intent(cxt, HBRegisterActivity::class.java)
        // NEW_TASK lets startActivity succeed from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        cxt.startActivity(intent)
    }

    fun goBindInvite(cxt: Context){
        val intent = Intent(cxt, BindInvitActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        cxt.startActivity(intent)
    }

    fun goAuth(activity: Activity, authUrl: String){
        authDialog = DialogRelationAuth(activity)
        // Back presses and outside taps can't close it; only the cancel or confirm listeners
        // dismiss it.
        authDialog!!.setCancelable(false)
        authDialog!!.setOnCancelClickListener(object : IOnClickListener<View> {
            override fun onClick(any: View) {
                authDialog!!.dismiss()
            }
        })
        authDialog!!.setOnConfirmClickListener(object : IOnClickListener<View> {
            override fun onClick(any: View) {
                authDialog!!.dismiss()
                val alibcLogin = AlibcLogin.getInstance()
                val session = alibcLogin.session
                val openId = session.openId
                // A null or empty open id means there is no Alibaba session, so login runs first
                // and opens the auth screen only on success.
                if (openId != null && openId.isNotEmpty()) {
                    try {
                        // Start failures are printed and swallowed, leaving the user on the
                        // current screen with the dialog already dismissed.
                        activity.startActivity(AuthStartActivity.newIntent(activity, authUrl))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else login(activity, authUrl)
            }
        })
        val window = authDialog!!.window
        val lp = window!!.attributes
        lp.alpha = 1f
        val display = activity.resources.displayMetrics
        // The dialog is 90% of the screen width; a 1080-pixel-wide display gives 972.
        lp.width = display.widthPixels * 9 / 10
        window.setGravity(Gravity.CENTER)
        window.attributes = lp
        authDialog!!.show()
    }

    /**
     * Shows the Alibaba login; on success it opens AuthStartActivity with authUrl, and on failure
     * it only shows a toast.
     */
    fun login(activity: Activity, authUrl: String) {
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onSuccess(result: Int, userId: String, nick: String) {
                Toast.makeText(activity, "登录成功 ", Toast.LENGTH_LONG).show()
                try {
                    activity.startActivity(AuthStartActivity.newIntent(activity, authUrl))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(i: Int, s: String) {
                Toast.makeText(activity, "登录失败 ", Toast.LENGTH_LONG).show()
            }
        })
    }
}
