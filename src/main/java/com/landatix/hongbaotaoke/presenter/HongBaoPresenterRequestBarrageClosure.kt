/*
 * Checks the code field of a JSON reply: with 1001 the raw reply goes to onSuccess, with anything
 * else the message field goes to onError; a request that fails outright reports a fixed text
 * through onError.
 */
package com.landatix.hongbaotaoke.presenter

import com.landatix.hongbaotaoke.network.IReceivedListener
import org.json.JSONObject

class HongBaoPresenterRequestBarrageClosure(private val listener: HongBaoPresenter.OnListener) : IReceivedListener<String> {

    override fun onSucceed(result: String) {
        //请求成功
        try {
            val jsonObject = JSONObject(result)
            val code = jsonObject.optInt("code")
            // optString returns an empty string when message is absent, so onError may receive "".
            val message = jsonObject.optString("message")
            if (code == 1001) {
                listener.onSuccess(result)
            } else {
                listener.onError(message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onFailed() {
        listener.onError("加载不给力,小二很累!")
    }
}
