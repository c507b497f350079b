/*
 * Fetches income history for one date type and hands the parsed result to the view, showing toasts
 * for server errors, parse errors and network failure. requestHistory reads the token from the
 * view's cached preferences and sends it with date_type as GET parameters. On code 1001 it
 * converts the data field with Gson into an IncomeHistoryBean for view.onInitHistory.
 */
package com.landatix.hongbaotaoke.presenter

import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.IncomeHistoryBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.presenter.interfaces.IIncomesPresenter
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.IIncomesView
import com.valravel.soft.tbkcommon.network.HttpRequest

import org.json.JSONObject

class IncomesPresenter(private val view: IIncomesView) : IIncomesPresenter {

    override fun requestHistory(date_type: String) {
        val params = LinkedHashMap<String, String>()
        val sharedPreferences = CacheData.getLoadCache(view.context)!!
        // A missing token is sent as an empty string, and the request still goes out.
        params["token"] = sharedPreferences.getString("token", "")!!
        params["date_type"] = date_type
        HttpRequest.BeginGet(UrlBean.MY_INCOMES_HISTORY, params, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val obj = JSONObject(result)
                    val code = obj.optInt("code")
                    val msg = obj.optString("message")

                    if (code == 1001) {
                        // data is read as a string, so Gson receives the object's JSON text even
                        // when the field holds a nested object.
                        val data = obj.optString("data")
                        val bean = Gson().fromJson(data, IncomeHistoryBean::class.java)

                        view.onInitHistory(bean)
                    } else {
                        // The toast shows the numeric code before the message, e.g. 错误码:1005
                        // followed by the server text.
                        ToastUtils.showLongToast(view.context, "错误码:$code,$msg")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showLongToast(view.context, e.message!!)
                }

            }

            override fun onFailed() {
                // Network failure shows the app's string resource, which does not include a server
                // code or message.
                ToastUtils.showLongToast(view.context, view.context.getString(R.string.net_request_failed))
            }
        })
    }
}
