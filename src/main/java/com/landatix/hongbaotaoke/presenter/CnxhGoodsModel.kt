/*
 * Fetches goods for an item id from the GUESS endpoint and hands them to a CnxhGoodsView.
 * requestGoods builds the query from the item id and a cached token. The anonymous listener parses
 * the JSON reply: code 1001 yields a list of GoodsBean, while 5001 and every other code become
 * toasts. The loadMore flag plays no part in the request and is only passed back to the view with
 * the results.
 */
package com.landatix.hongbaotaoke.presenter

import android.util.Log
import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.ui.interfaces.CnxhGoodsView
import com.landatix.hongbaotaoke.ui.interfaces.ICnxhGoodsModel
import com.landatix.hongbaotaoke.utils.CacheData
import com.valravel.soft.tbkcommon.network.HttpRequest
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedList

class CnxhGoodsModel(private val view: CnxhGoodsView) : ICnxhGoodsModel {

    companion object {
        private var mPos = 1
    }

    override fun requestGoods(item_id: String, loadMore: Boolean) {
        // LinkedHashMap keeps itemid ahead of token in iteration order.
        val map = LinkedHashMap<String, String?>()
        map["itemid"] = item_id
        val cache = CacheData.getLoadCache(view.context)
        // When no token is cached, UrlBean.TOKEN is sent instead.
        val token = cache.getString("token", UrlBean.TOKEN)
        map["token"] = token
        HttpRequest.BeginGet(UrlBean.GUESS, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    Log.e("1111111111", result)
                    val json = JSONObject(result)

                    val code = json.optInt("code")
                    val message = json.optString("message")
                    if (code == 1001) {
                        // data is read as text and reparsed as an array; Gson maps each element's
                        // text to one GoodsBean.
                        val data = json.optString("data")
                        val array = JSONArray(data)
                        val list = LinkedList<GoodsBean>()
                        for (i in 0 until array.length()) {
                            val item = array.optString(i)
                            val bean = Gson().fromJson<GoodsBean>(item, GoodsBean::class.java)
                            list.add(bean)
                        }
                        view.onReceivedGoods(list.toList(), loadMore)
                    } else if (code == 5001) {
                        view.onShowToast("该商品无优惠劵信息!")
                    } else
                        view.onShowToast("错误码:$code,$message")
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        // e.message may be null, which makes !! throw; the inner catch keeps that
                        // throw inside the callback.
                        view.onShowToast(e.message!!)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }

                }

            }

            override fun onFailed() {
                view.onShowToast(view.context.getString(R.string.net_request_failed))
            }
        })
    }
}
