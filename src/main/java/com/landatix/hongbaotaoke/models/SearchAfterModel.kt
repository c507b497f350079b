/*
 * Builds paged search requests for goods, sends them with HttpRequest.BeginGet to UrlBean.SEARCH,
 * and turns the JSON reply into a list of GoodsBean handed to the ISearchAfterView. Both request
 * methods share the page counter mPos, fill the same query keys and parse the reply the same way.
 * They differ only in whether the type parameter is fixed to 1 or supplied by the caller. Goods,
 * server errors and network failures all come back to the view through the listener's onSucceed
 * and onFailed callbacks, either as a list or as a toast message.
 */
package com.landatix.hongbaotaoke.models

import android.util.Log

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.models.interfaces.ISearchAfterModel
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.views.interfaces.ISearchAfterView
import com.valravel.soft.tbkcommon.network.HttpRequest

import java.util.LinkedList

import org.json.JSONArray
import org.json.JSONObject

/**
 * <pre>
 *     desc   : 搜索商品Model实现类
 * </pre>
 */
class SearchAfterModel(private val view: ISearchAfterView) : ISearchAfterModel {

    /**
     * Page number of the most recent request, shared by requestGoods and requestGoodsType; it
     * starts at 1 and is reset to 1 by every request that is not a load-more.
     */
    private var mPos = 1

    /**
     * Searches with type fixed at 1; loadMore chooses between fetching the next page and starting
     * again from page 1.
     */
    override fun requestGoods(keyword: String, sort: Int, is_coupon: Boolean, loadMore: Boolean) {
        // Advances the page before it is sent: after a fresh search (page 1), two load-more calls
        // request pages 2 and 3, and a new search goes back to 1. The counter changes even if the
        // request later fails, so the next load-more asks for the page after it.
        mPos = if (loadMore) ++mPos else 1
        val map = mutableMapOf<String, String>().apply {
            put("type", "1")
            put("q", keyword)
            put("sort", "$sort")
            put("page", "$mPos")
            // The server receives the flag as the literal text true or false.
            put("is_coupon", if (!is_coupon) "false" else "true")
            // Uses the token saved in the load cache, falling back to UrlBean.TOKEN when none is
            // stored.
            val token = CacheData.getLoadCache(view.context).getString("token", UrlBean.TOKEN)
            put("token", token)
        }
        HttpRequest.BeginGet(UrlBean.SEARCH, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                Log.e("搜索信息", "$result")
                try {
                    val rootObj = JSONObject(result)
                    val code = rootObj.optInt("code")
                    val msg = rootObj.optString("message")
                    // Code 1001 carries goods. 5001 and every other code only produce a toast, and
                    // for other codes the toast shows the code and the server message.
                    when (code) {
                        1001 -> {
                            // The goods array sits in data.data as a JSON string and is parsed a
                            // second time; a missing data object makes optJSONObject return null,
                            // and the following call throws into the catch below.
                            val dataObj = rootObj.optJSONObject("data")
                            val goodsList = dataObj.optString("data")
                            val array = JSONArray(goodsList)
                            val beanList: MutableList<GoodsBean> = LinkedList<GoodsBean>()
                            var i = 0
                            val count = array.length()
                            while (i < count) {
                                val goodsObj = array.getJSONObject(i)
                                val bean = GoodsBean()
                                bean.title = goodsObj.getString("title")
                                bean.img = goodsObj.getString("pic_url")
                                bean.item_id = goodsObj.getString("item_id")
                                // optInt truncates the coupon amount, so a coupon_price of 5.5
                                // shows as ¥5 here while coupon_price below keeps 5.5.
                                bean.coupon = "¥" + goodsObj.optInt("coupon_price")
                                bean.person_num = "月销" + goodsObj.getString("volume")
                                bean.selling_price = CacheData.deleteZeor(
                                    goodsObj.getString("final_price")
                                )
                                bean.price = CacheData.deleteZeor(goodsObj.getString("price"))
                                bean.type = goodsObj.optInt("type")
                                bean.shop_type = goodsObj.optInt("shop_type")
                                // An absent commission_rate or coupon_price yields an empty
                                // string, whose toFloat throws NumberFormatException, so the whole
                                // page is dropped and the exception message is toasted; an absent
                                // finalCommission becomes NaN instead.
                                bean.commission_rate = goodsObj.optString("commission_rate").toFloat()
                                bean.finalCommission = goodsObj.optDouble("finalCommission").toFloat()
                                bean.shop_name = goodsObj.getString("shop_name")
                                bean.volume = goodsObj.getString("volume")
                                bean.coupon_price = goodsObj.optString("coupon_price").toFloat()
                                bean.credit6 = goodsObj.getString("credit6")
                                bean.credit7 = goodsObj.getString("credit7")
                                beanList.add(bean)
                                i++
                            }
                            // Hands over a copy of the collected beans together with the caller's
                            // loadMore flag; an empty array still reaches the view as an empty
                            // list.
                            view.onReceivedGoods(beanList.toList(), loadMore)
                        }
                        5001 -> // 该商品无优惠劵信息
                            view.onShowToast("该商品无优惠劵信息!")
                        else -> view.onShowToast("错误码:$code," + msg)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // The inner try covers a null exception message, where the !! throws
                    // NullPointerException and only a stack trace is printed.
                    try {
                        view.onShowToast(e.message!!)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }

                }

            }

            // Network failure only shows the net_request_failed string; mPos keeps its advanced
            // value.
            override fun onFailed() {
                view.onShowToast(view.context.getString(R.string.net_request_failed))
            }
        })
    }

    /**
     * Same as requestGoods, but the search type comes from the caller. It advances or resets the
     * same mPos, so switching between the two methods with loadMore continues one shared page
     * count.
     */
    override fun requestGoodsType(
        type: String,
        keyword: String,
        sort: Int,
        is_coupon: Boolean,
        loadMore: Boolean
    ) {
        mPos = if (loadMore) ++mPos else 1
        val map = mutableMapOf<String, String>().apply {
            put("type", type)
            put("q", keyword)
            put("sort", "$sort")
            put("page", "$mPos")
            put("is_coupon", if (!is_coupon) "false" else "true")
            val token = CacheData.getLoadCache(view.context).getString("token", UrlBean.TOKEN)
            put("token", token)
        }
        HttpRequest.BeginGet(UrlBean.SEARCH, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                Log.e("搜索信息", "$result")
                try {
                    val rootObj = JSONObject(result)
                    val code = rootObj.optInt("code")
                    val msg = rootObj.optString("message")
                    when (code) {
                        1001 -> {
                            val dataObj = rootObj.optJSONObject("data")
                            val goodsList = dataObj.optString("data")
                            val array = JSONArray(goodsList)
                            val beanList: MutableList<GoodsBean> = LinkedList<GoodsBean>()
                            var i = 0
                            val count = array.length()
                            while (i < count) {
                                val goodsObj = array.getJSONObject(i)
                                val bean = GoodsBean()
                                bean.title = goodsObj.getString("title")
                                bean.img = goodsObj.getString("pic_url")
                                bean.item_id = goodsObj.getString("item_id")
                                bean.coupon = "¥" + goodsObj.optInt("coupon_price")
                                bean.person_num = "月销" + goodsObj.getString("volume")
                                bean.selling_price = CacheData.deleteZeor(
                                    goodsObj.getString("final_price")
                                )
                                bean.price = CacheData.deleteZeor(goodsObj.getString("price"))
                                bean.type = goodsObj.optInt("type")
                                bean.shop_type = goodsObj.optInt("shop_type")
                                bean.commission_rate = goodsObj.optString("commission_rate").toFloat()
                                bean.finalCommission = goodsObj.optDouble("finalCommission").toFloat()
                                bean.shop_name = goodsObj.getString("shop_name")
                                bean.volume = goodsObj.getString("volume")
                                bean.coupon_price = goodsObj.optString("coupon_price").toFloat()
                                bean.credit6 = goodsObj.getString("credit6")
                                bean.credit7 = goodsObj.getString("credit7")
                                beanList.add(bean)
                                i++
                            }
                            view.onReceivedGoods(beanList.toList(), loadMore)
                        }
                        5001 -> // 该商品无优惠劵信息
                            view.onShowToast("该商品无优惠劵信息!")
                        else -> view.onShowToast("错误码:$code," + msg)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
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
