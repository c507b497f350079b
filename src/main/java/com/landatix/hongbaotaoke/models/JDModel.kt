/*
 * Loads coupon goods and the top-level category list from the server. Each element of the returned
 * JSON array is parsed with Gson into a bean, and the resulting list goes to the IJDView. Three
 * requestCollection overloads build the query from a type, a keyword or a category id. All three
 * share one page counter, so a load-more after switching overloads carries on from the previous
 * count. requestClasses has no paging. A network failure shows a toast, while a parse error is
 * only printed.
 */
package com.landatix.hongbaotaoke.models

import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.FirstClassBean
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.models.interfaces.IJDModel
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.IJDView
import com.valravel.soft.tbkcommon.network.HttpRequest
import com.rallerel.valravel.toastplus.ToastPlus

import java.util.LinkedList

import org.json.JSONArray
import org.json.JSONObject

class JDModel(private val view: IJDView) : IJDModel {
    /**
     * Shared page counter for all three requestCollection overloads. A non-more call resets it to
     * 1, and a more call increments it before sending. Nothing in this class ever lowers it.
     */
    var mPage = 1

    override fun requestCollection(more: Boolean, type: Int) {
        // Example: mPage starts at 1. Two load-more calls send page 2, then page 3, and a later
        // fresh call sends page 1.
        if (more) mPage ++
        else
            mPage = 1
        val map = LinkedHashMap<String, String>()
        // The filter is given as "field:value". The type also goes out as its own "type" parameter
        // below.
        map["search"] = "type:$type"
        map["searchJoin"] = "and"
        map["orderBy"] = "id"
        map["sortedBy"] = "desc"
        map["page"] = mPage.toString()
        map["sort"] = "2"
        map["type"] = "$type"
        HttpRequest.BeginGet(UrlBean.COUPON_TAB, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val resp = JSONObject(result)
                    // The goods requests do not check "code". A missing "data" object makes the
                    // chained call throw, and the catch only prints the error, so the view
                    // receives nothing.
                    val data = resp.optJSONObject("data").optJSONArray("data")
                    val goodList = LinkedList<GoodsBean>()
                    for (i in 0 until data.length()) {
                        val goodInfo = data.optString(i)
                        val goodsBean: GoodsBean = Gson().fromJson(goodInfo, GoodsBean::class.java)
                        goodList.add(goodsBean)
                    }
                    // The more flag from the caller is passed to the view unchanged.
                    view.onInitGoodsCollection(goodList, more)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailed() {
                ToastPlus.show(view.onGetContext(), view.onGetContext().getString(R.string.net_request_failed), 17, false)
            }
        })
    }

    /**
     * Keyword search: type is fixed to 2 and the keyword goes out as "q", with no "search" filter.
     */
    override fun requestCollection(taobao: String, more: Boolean) {
        if (more) mPage ++
        else
            mPage = 1
        val map = LinkedHashMap<String,String>()
        map["searchJoin"] = "and"
        map["orderBy"] = "id"
        map["sortedBy"] = "desc"
        map["page"] = mPage.toString()
        map["type"] = "2"
        map["sort"] = "2"
        map["q"] = taobao
        HttpRequest.BeginGet(UrlBean.COUPON_TAB, map, object : IReceivedListener<String>{
            override fun onSucceed(result: String) {
                try {
                    val resp = JSONObject(result)
                    val data = resp.optJSONObject("data").optJSONArray("data")
                    val goodList = LinkedList<GoodsBean>()
                    for (i in 0 until data.length()) {
                        val goodInfo = data.optString(i)
                        val goodsBean: GoodsBean = Gson().fromJson(goodInfo, GoodsBean::class.java)
                        goodList.add(goodsBean)
                    }
                    view.onInitGoodsCollection(goodList, more)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailed() {
                ToastPlus.show(view.onGetContext(), view.onGetContext().getString(R.string.net_request_failed), 17, false)

            }
        })
    }

    /**
     * Category search: the Int is used as a category id and combined with type 2. For example,
     * taobao = 15 gives "cat:15;type:2".
     */
    override fun requestCollection(taobao: Int, more: Boolean) {
        if (more) mPage ++
        else
            mPage = 1
        val map = LinkedHashMap<String,String>()
        map["search"] = "cat:$taobao;type:2"
        map["searchJoin"] = "and"
        map["orderBy"] = "id"
        map["sortedBy"] = "desc"
        map["page"] = mPage.toString()
        map["sort"] = "2"
        map["type"] = "2"
        HttpRequest.BeginGet(UrlBean.COUPON_TAB, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val resp = JSONObject(result)
                    val data = resp.optJSONObject("data").optJSONArray("data")
                    val goodList = LinkedList<GoodsBean>()
                    for (i in 0 until data.length()) {
                        val goodInfo = data.optString(i)
                        val goodsBean: GoodsBean = Gson().fromJson(goodInfo, GoodsBean::class.java)
                        goodList.add(goodsBean)
                    }
                    view.onInitGoodsCollection(goodList, more)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailed() {
                ToastPlus.show(view.onGetContext(), view.onGetContext().getString(R.string.net_request_failed), 17, false)
            }
        })
    }

    /**
     * Asks CAT_TAB for entries with parent_id 0, status 1 and type 2, sorted by "sort" in
     * descending order. It sends no page parameter and leaves mPage alone.
     */
    override fun requestClasses() {
        val map = LinkedHashMap<String, String>()
        map["search"] = "parent_id:0"
        map["status"] = "1"
        map["type"] = "2"
        map["orderBy"] = "sort"
        map["sortedBy"] = "desc"
        map["searchJoin"] = "and"
        HttpRequest.BeginGet(UrlBean.CAT_TAB, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val resultJson = JSONObject(result)
                    // getInt and getString throw JSONException on a missing key, unlike the opt
                    // calls used for goods. The exception is caught below and printed.
                    val code = resultJson.getInt("code")
                    if (code == 1001) {
                        // The nested "data" object and its inner "data" array are each read as
                        // strings and then parsed again.
                        val data = JSONObject(resultJson.getString("data"))
                        val classType = JSONArray(data.getString("data"))
                        val types = LinkedList<FirstClassBean>()
                        for (i in 0 until classType.length()) {
                            val classInfo = classType.getString(i)
                            val classBean = Gson().fromJson(classInfo, FirstClassBean::class.java)
                            types.add(classBean)
                        }
                        view.onInitFirstClasses(types)
                    } else {
                        val message = resultJson.getString("message")
                        ToastUtils.showShortToast(view.onGetContext(), message)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailed() {
                // third argument left at its default value
                ToastPlus.show(view.onGetContext(), view.onGetContext().getString(R.string.net_request_failed), isLong = false)
            }
        })
    }
}
