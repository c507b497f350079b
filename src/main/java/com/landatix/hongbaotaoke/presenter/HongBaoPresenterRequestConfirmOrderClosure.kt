/*
 * Handles a JSON reply for a request tied to goodsId. It first logs a line built from
 * UrlBean.CONFIRM_ORDER and goodsId, then sends the message field to onSuccess on code 1001, or to
 * onError on any other code.
 */
package com.landatix.hongbaotaoke.presenter

import android.util.Log
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import org.json.JSONObject

class HongBaoPresenterRequestConfirmOrderClosure(private val goodsId: String, private val listener: HongBaoPresenter.OnListener) : IReceivedListener<String> {

    override fun onSucceed(result: String) {
        // This log runs on every reply, before parsing, and always leaves address_id empty.
        Log.e("确认订单", UrlBean.CONFIRM_ORDER + "?&goods_id=" + goodsId + "&address_id=")
        //请求成功
        try {
            val jsonObject = JSONObject(result)

            val code = jsonObject.optInt("code")
            val message = jsonObject.optString("message")
            if (code == 1001) {
                listener.onSuccess(message)
            } else {
                listener.onError(message)
            }
        } catch (e: Exception) {
            // A parse failure is printed here after the log line, with no listener call.
            e.printStackTrace()
        }
    }

    override fun onFailed() {
        listener.onError("加载不给力,小二很累!")
    }
}
