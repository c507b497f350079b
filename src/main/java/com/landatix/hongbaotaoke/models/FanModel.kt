/*
 * Fetches one page of fans for the cached token and the current level, optionally filtered by
 * phone, and passes the parsed FanBean list and total to the IFanView. page and level are instance
 * state kept across calls. A fresh request resets page to 1, and a load-more request increments it
 * first and undoes the increment if the page comes back empty. Code 1001 counts as success. Any
 * other code, a parse error or a network failure shows a long toast.
 */
package com.landatix.hongbaotaoke.models

import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.FanBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.models.interfaces.IFanModel
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.IFanView
import com.valravel.soft.tbkcommon.network.HttpRequest

import org.json.JSONObject

class FanModel(private val view: IFanView) : IFanModel{

    /**
     * The last page asked for. It is sent only on load-more requests, so a fresh request has no
     * "page" parameter.
     */
    var page = 1
    var level = 1

    override fun requestFanInfo(loadMore: Boolean, phone: String) {
        val params = LinkedHashMap<String, String>()
        val token = CacheData.getLoadCache(view.context).getString("token", "")
        params["token"] = token
        params["level"] = level.toString()
        // The phone filter is added only when a phone string is given.
        if (phone != ""){
            params["phone"] = phone
        }
        // Example: page is 1 and loadMore is true, so page 2 is sent. If page 2 holds no fans,
        // page goes back to 1, and the next load-more asks for page 2 again.
        if (loadMore){
            page++
            params["page"] = page.toString()
        } else {
            page = 1
        }
        HttpRequest.BeginGet(UrlBean.FANS_TAB,params, object : IReceivedListener<String>{
            override fun onSucceed(result: String) {
                try {
                    val resultJson = JSONObject(result)
                    val code = resultJson.optInt("code")
                    val message = resultJson.optString("message")
                    if (code == 1001){
                        // total comes from data.meta.total and is passed on whatever the size of
                        // this page. If "data" or "meta" is absent, optJSONObject returns null and
                        // the chained call throws. The catch below turns that into a toast.
                        val total = resultJson.optJSONObject("data").optJSONObject("meta").optInt("total")
                        val data = resultJson.optJSONObject("data").optJSONArray("data")
                        val fans = ArrayList<FanBean>()
                        for (i in 0 until data.length()){
                            val res = data.optString(i)
                            val fanBean = Gson().fromJson(res, FanBean::class.java)
                            fans.add(fanBean)
                        }
                        if (fans.size < 1){
                            // On a fresh request with no fans, page stays 1.
                            page = if (loadMore) page - 1 else 1
                        }
                        view.onInitFanInfo(fans, total, loadMore)
                    } else {
                        ToastUtils.showLongToast(view.context, "错误码:$code,$message")
                    }
                } catch (e : Exception){
                    e.printStackTrace()
                    ToastUtils.showLongToast(view.context, e.message)
                }
            }

            override fun onFailed() {
                ToastUtils.showLongToast(view.context, R.string.net_request_failed)
            }
        })
    }
}
