/*
 * Turns the raw reply to a user-info request into a listener callback: code 1001 passes the whole
 * JSON string to onSuccess, and any other code passes the message field to onError.
 */
package com.landatix.hongbaotaoke.presenter

import com.landatix.hongbaotaoke.network.IReceivedListener

import org.json.JSONObject

class HongBaoPresenterRequestHBUserInfoClosure internal constructor(private val listener: HongBaoPresenter.OnListener) : IReceivedListener<String>{
    override fun onSucceed(result: String) {
        try {
            val obj = JSONObject(result)
            val code = obj.optInt("code")
            val msg = obj.optString("message")

            if (code == 1001) {
                listener.onSuccess(result)
            } else {
                listener.onError(msg)
            }
        } catch (e: Exception) {
            // A reply that is not a JSON object ends here, so neither listener callback runs.
            e.printStackTrace()
        }
    }

    override fun onFailed() {
        listener.onError("加载不给力,小二很累!")
    }
}
