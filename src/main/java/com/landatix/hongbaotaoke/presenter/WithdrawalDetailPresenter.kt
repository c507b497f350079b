/*
 * Loads paged lists of commission income and withdrawal records and hands each page to the view,
 * together with the "more" flag. Both request methods share one page counter, mPage. A fresh load
 * resets it to 1 and a "more" load increments it, so alternating the two methods continues each
 * other's count. Only reply code 1001 reaches the completion callbacks. Other codes show the
 * server message.
 */
package com.landatix.hongbaotaoke.presenter

import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.bean.WithdrawalDetailBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.IWithdrawalDetailPresenter
import com.landatix.hongbaotaoke.views.interfaces.IWithdrawalDetailView
import com.valravel.soft.tbkcommon.network.HttpRequest
import java.util.ArrayList
import java.util.LinkedList
import org.json.JSONObject

class WithdrawalDetailPresenter(private val view: IWithdrawalDetailView) : IWithdrawalDetailPresenter {
    /**
     * Starts at 0. A first call with more=true increments it to 1, the same as a reset.
     */
    var mPage = 0

    override fun executeGetCommissionCollection(more:Boolean) {
        // For example, calls with false and then true request page 1 and then page 2.
        if(!more)
            mPage = 1
        else
            mPage++

        val map = mapOf<String,String>("token" to CacheData.getToken(view.onGetContext()),
            "page" to mPage.toString())

        // A network failure shows nothing and leaves the view unchanged.
        HttpRequest.BeginGet(UrlBean.COMMISSION_INCOME, map, object : IReceivedListener<String> {
            override fun onFailed() {
            }

            override fun onSucceed(result: String) {
                try{
                    val json = JSONObject(result)
                    val code = json.optInt("code")
                    val msg = json.optString("message")

                    if(code==1001){
                        val data = json.optJSONObject("data")
                            .optJSONArray("data")
                        val list: LinkedList<WithdrawalDetailBean> = LinkedList()
                        // The first bean argument is the index within this page, so it restarts at
                        // 0 on every page.
                        for(i in 0 until data.length()){
                            val item = data.optJSONObject(i)
                            val time = item.optString("created_at")
                            val money = item.optString("system_commission")
                            val status = item.optString("status")
                            // A status that is not numeric makes toInt throw. The catch below then
                            // drops the whole page.
                            list.add(WithdrawalDetailBean(i,money,status.toInt(),time))
                        }
                        // Passing "more" through lets the view tell a fresh list from an appended
                        // page.
                        view.onGetCommissionCollectionCompleted(list,more)
                    }else{
                        view.onShowToast(msg)
                    }
                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            }

        },false,false)

    }

    /**
     * Requests withdrawal records ordered by created_at, newest first. This method advances the
     * same mPage as the commission list.
     */
    override fun executeGetWithdrawalCollection(more:Boolean) {
        if(!more)
            mPage = 1
        else
            mPage++

        val map = mutableMapOf<String,String>()
        map["page"] = mPage.toString()
        map["orderBy"] = "created_at"
        map["sortedBy"] = "desc"
        // The token comes from the load cache and falls back to UrlBean.TOKEN when none is stored.
        // The commission request uses CacheData.getToken instead.
        map["token"] = CacheData.getLoadCache(view.context).getString("token",UrlBean.TOKEN)

        HttpRequest.BeginGet(UrlBean.WITHDRAWAL_LOG, map, object : IReceivedListener<String> {
            override fun onFailed() {
                ToastUtils.showLongToast(view.context,R.string.net_request_failed)
            }

            override fun onSucceed(result: String) {
                try {
                    val json = JSONObject(result)

                    val code = json.optInt("code")
                    val msg = json.optString("message")
                    if(code==1001){
                        val data = json.optJSONObject("data")
                            .optJSONArray("data")
                        val list:ArrayList<WithdrawalDetailBean> = ArrayList()
                        for(x in 0 until data.length()){
                            val item = data.optString(x)
                            // Each record is mapped whole by Gson, unlike the field-by-field
                            // building in the commission list.
                            list.add(Gson().fromJson(item,WithdrawalDetailBean::class.java))
                        }
                        view.onGetWithdrawalCollectionCompleted(list,more)
                    }else{
                        // Other codes show a long toast with both the code and the server message.
                        ToastUtils.showLongToast(view.context,"错误码:$code,$msg")
                    }
                }
                catch (e:Exception){
                    e.printStackTrace()
                    // A parse exception shows its message as a long toast as well as printing the
                    // stack trace.
                    ToastUtils.showLongToast(view.context,e.message)
                }

            }

        })
    }

}
