/*
 * Sends an order number to UrlBean.SUBMIT_ORDER together with the cached token and type 1, then
 * tells the ISubmitOrderView either that the submission succeeded or, through a toast, why it did
 * not.
 */
package com.landatix.hongbaotaoke.models

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.models.interfaces.ISubmitOrderModel
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.views.interfaces.ISubmitOrderView
import com.valravel.soft.tbkcommon.network.HttpRequest

import org.json.JSONObject

/**
 * <pre>
 *     desc   : 订单提交Model实现类
 * </pre>
 */
class SubmitOrderModel(private val view: ISubmitOrderView) : ISubmitOrderModel {

    override fun requestSubmitOrder(orderNum: String) {
        // Unlike the other models, a missing token falls back to an empty string, and a null
        // view.context throws before any request is made.
        val map = mapOf(
            "token" to CacheData.getLoadCache(view.context!!).getString("token", ""),
            "ordernum" to orderNum,
            "type" to "1"
        )
        HttpRequest.BeginGet(UrlBean.SUBMIT_ORDER, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val rootObj = JSONObject(result)
                    val code = rootObj.optInt("code")
                    val msg = rootObj.optString("message")
                    when (code) {
                        1001 -> view.onExecuteSucceed()
                        else -> view.onShowToast(msg.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure is shown with the prefix 错误: followed by the exception
                    // message.
                    view.onShowToast("错误:" + e.message!!)
                }
            }

            override fun onFailed() {
                view.onShowToast(view.context.getString(R.string.net_request_failed))
            }
        })
    }
}
