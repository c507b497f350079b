/*
 * Handles the group-list reply when no cached copy is compared. Code 1001 notifies the listener
 * with the full reply first and then stores it in shared preferences under UrlBean.GROUPLIST,
 * while other codes report the message field as an error.
 */
package com.landatix.hongbaotaoke.presenter

import android.content.SharedPreferences

import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener

import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

class HongBaoPresenterRequestJoinGroupListUncachedClosure internal constructor(private val listener: HongBaoPresenter.OnListener, private val prefs: AtomicReference<SharedPreferences?>) : IReceivedListener<String> {
    override fun onSucceed(result: String) {
        try {
            val obj = JSONObject(result)
            val code = obj.optInt("code")
            val msg = obj.optString("message")

            if (code == 1001) {
                listener.onSuccess(result)
                val edit = prefs.get()!!.edit()

//存数据
                edit.putString(UrlBean.GROUPLIST, result)
//提交数据
                edit.commit()
            } else {
                listener.onError(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailed() {
        listener.onError("加载不给力,小二很累!")
    }
}
