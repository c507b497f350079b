/*
 * Requests the current user's orders from ORDER_INFO, either by searching on a parent trade id or
 * by listing history with filters. Parsed OrderBean lists go to the IOrderView along with the more
 * flag. Both requests share mPage, which resets to 1 on a fresh call and increments on load-more.
 * A value of -1 for sendType, status or time leaves that filter out. Only code 1001 reaches the
 * view. Other codes and network failures show nothing, and a parse error shows a long toast.
 */
package com.landatix.hongbaotaoke.models

import com.google.gson.Gson
import com.landatix.hongbaotaoke.bean.OrderBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.models.interfaces.IOrderModel
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.IOrderView
import com.valravel.soft.tbkcommon.network.HttpRequest

import java.util.LinkedList

import org.json.JSONObject

class OrderModel(private val view: IOrderView):IOrderModel {

    /**
     * Shared by both requests, so a load-more continues from whichever request ran last.
     */
    var mPage = 1
    override fun requestSearchOrder(sendType: Int, time: Int, orderNum: String, status: Int, page: Int, more: Boolean) {
        if (more) {
            mPage++
        } else {
            mPage = 1
        }
        val map = LinkedHashMap<String, String>()
        if (sendType != -1) {
            map["sendType"] = sendType.toString()
        }
        if (status != -1) {
            map["search"] = "status:" + status + ";" + "type:1"
        }
        // Builds the search from the optional status, a fixed type:1 and the order number. For
        // example, status 3 and orderNum "A1" give "status:3;type:1;trade_parent_id:A1", and
        // status -1 gives "type:1;trade_parent_id:A1".
        val sb = StringBuilder()
        if (status != -1) {
            sb.append("status:$status;")
        }
        sb.append("type:1;").append("trade_parent_id:$orderNum")
        map["search"] = sb.toString()
        map["page"] = mPage.toString()
        map["orderBy"] = "created_at"
        map["searchJoin"] = "and"
        map["sortedBy"] = "desc"
        // When no token is cached, UrlBean.TOKEN is sent instead.
        val token = CacheData.getLoadCache(view.context).getString("token", UrlBean.TOKEN)
        map["token"] = token
        HttpRequest.BeginGet(UrlBean.ORDER_INFO, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val resultJson = JSONObject(result)
                    val code = resultJson.optInt("code")
                    val message = resultJson.optString("message")
                    // Any code other than 1001 ends here with no feedback.
                    if (code == 1001) {
                        val data = resultJson.optJSONObject("data").optJSONArray("data")
                        val orders = LinkedList<OrderBean>()
                        for (i in 0 until data.length()) {
                            val order = data.optString(i)
                            val bean = Gson().fromJson(order, OrderBean::class.java)
                            orders.add(bean)
                        }
                        // more is passed through unchanged, and the view receives it together with
                        // the orders.
                        view.onInitOrders(orders, more)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showLongToast(view.context, e.message)
                }
            }

            override fun onFailed() {

            }
        })
    }

    /**
     * History listing: when status is given, the search becomes "status:N;type:1", for example
     * status 2 gives "status:2;type:1". When status is -1, no "search" parameter is sent at all,
     * so type is not restricted either.
     */
    override fun requestHistoryOrder(sendType: Int, status: Int, time: Int, page: Int, more: Boolean) {
        if (more) {
            mPage++
        } else {
            mPage = 1
        }
        val map = LinkedHashMap<String, String>()
        if (sendType != -1) {
            map["sendType"] = sendType.toString()
        }
        if (status != -1) {
            map["search"] = "status:" + status + ";" + "type:1"
        }
        // time is sent as its own parameter, and only when it is not -1.
        if (time != -1) {
            map["time"] = time.toString()
        }
        map["searchJoin"] = "and"
        map["page"] = mPage.toString()
        map["orderBy"] = "created_at"
        map["sortedBy"] = "desc"
        // Falls back to UrlBean.TOKEN when no token is cached, as in the search request.
        val token = CacheData.getLoadCache(view.context).getString("token", UrlBean.TOKEN)
        map["token"] = token
        HttpRequest.BeginGet(UrlBean.ORDER_INFO, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val resultJson = JSONObject(result)
                    val code = resultJson.optInt("code")
                    val message = resultJson.optString("message")
                    // Same handling as the search request: only code 1001 produces a list for the
                    // view.
                    if (code == 1001) {
                        val data = resultJson.optJSONObject("data").optJSONArray("data")
                        val orders = LinkedList<OrderBean>()
                        for (i in 0 until data.length()) {
                            val order = data.optString(i)
                            val bean = Gson().fromJson(order, OrderBean::class.java)
                            orders.add(bean)
                        }
                        view.onInitOrders(orders, more)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showLongToast(view.context, e.message)
                }
            }

            override fun onFailed() {

            }
        })
    }
}
