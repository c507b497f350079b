/*
 * Handles the group-list reply by comparing it with a cached copy. On code 1001 the listener hears
 * only of a changed reply, and the reply is then written to shared preferences under
 * UrlBean.GROUPLIST.
 */
package com.landatix.hongbaotaoke.presenter

import android.content.SharedPreferences
import android.util.Log

import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener

import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

class HongBaoPresenterRequestJoinGroupListClosure internal constructor(private val cache: AtomicReference<String?>, private val listener: HongBaoPresenter.OnListener, private val prefs: AtomicReference<SharedPreferences?>) : IReceivedListener<String>{
    override fun onSucceed(result: String) {
        try {
            val obj = JSONObject(result)
            val code = obj.optInt("code")
            // Codes other than 1001 trigger neither a callback nor a cache write.
            obj.optString("message")

            if (code == 1001) {
                // only notify when the response differs from the cached copy
                if(cache.get()!! != result){
                    Log.e("与缓存不一样更新","111")
                    listener.onSuccess(result)
                }
                val edit = prefs.get()!!.edit()
//存数据
                edit.putString(UrlBean.GROUPLIST,result)
//提交数据
                edit.commit()

                Log.e("重新加入缓存",result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailed() {
        listener.onError("加载不给力,小二很累!")
    }
}
