/*
 * Drives the withdrawal screen: it loads the user's account info, requests an SMS code for a phone
 * number and submits a withdrawal. Each method builds a parameter map, sends it through
 * HttpRequest and reads "code" and "message" from the JSON reply, treating 1001 as success.
 * Requests that need a token read it from the load cache and fall back to UrlBean.TOKEN. Results
 * go to view callbacks. A successful submit also finishes the hosting activity.
 */
package com.landatix.hongbaotaoke.presenter

import android.util.Log
import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.MineInfoBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.presenter.interfaces.IWithdrawalPresenter
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.IWithdrawalView
import com.valravel.soft.tbkcommon.network.HttpRequest
import com.rallerel.valravel.toastplus.ToastPlus
import org.json.JSONObject

class WithdrawalPresenter(private val view: IWithdrawalView) : IWithdrawalPresenter {

    override fun requestMineInfo(){
        val map:MutableMap<String,String> = mutableMapOf()
        map["token"] = CacheData.getLoadCache(view.context).getString("token",UrlBean.TOKEN)
        HttpRequest.BeginGet(UrlBean.MINE_INFO, map, object : IReceivedListener<String> {
            override fun onFailed() {
                ToastUtils.showLongToast(view.context,R.string.net_request_failed)
            }

            override fun onSucceed(result: String) {
                try {
                    // Logs the raw response body at error level under the tag "124".
                    Log.e("124",result)
                    val json:JSONObject= JSONObject(result)
                    val code:Int = json.optInt("code")
                    val msg:String = json.optString("message")
                    if(code==1001){
                        // The outer "data" object holds the record as the JSON text of its own
                        // "data" field. Gson maps that text into a MineInfoBean.
                        val data = json.optJSONObject("data")
                            .optString("data")
                        val minfo = Gson().fromJson(data, MineInfoBean::class.java)
                        view.onInitMineInfo(minfo)
                    }else{
                        ToastUtils.showLongToast(view.context,"错误码:$code,$msg")
                    }
                }
                catch (e:Exception){
                    e.printStackTrace()
                    ToastUtils.showLongToast(view.context,e.message)
                }
            }

        }, hasActivity = false,getCache = false)
    }

    override fun sendSms(phoneno: String){
        val map: MutableMap<String,String> = HashMap()
        map["phone"]=phoneno
        map["type"] = "2"
        HttpRequest.BeginGet(UrlBean.SEND_CODE,map,object :IReceivedListener<String>{
            override fun onFailed() {
                ToastUtils.showLongToast(view.context,view.context.getString(R.string.net_request_failed))
            }

            override fun onSucceed(result: String) {
                try {
                    val json = JSONObject(result)
                    val code:Int = json.optInt("code")
                    val message:String = json.optString("message")
                    // Both branches pass the server message to the view, which decides how to show
                    // it. Only a parse error toasts here.
                    if(code==1001)
                        view.onSendCodeSucceed(message)
                    else
                        view.onSendCodeFailed(message)
                }
                catch (e:Exception){
                    e.printStackTrace()
                    ToastUtils.showLongToast(view.context,e.message)
                }
            }
        })
    }

    /**
     * The withdrawal is sent as a POST with the phone, amount, fixed credit_type, code and token.
     */
    override fun requestSubmit(realname: String, phone: String,value:Float,code:String){
        val map = mutableMapOf<String,String>()
        map["phone"] = phone
        // The Float is formatted by Kotlin's toString, so 10f is sent as "10.0" and 0.5f as "0.5".
        map["money"] = value.toString()
        map["credit_type"] = "1"
        map["code"] = code
        map["token"] = CacheData.getLoadCache(view.context).getString("token",UrlBean.TOKEN)
        HttpRequest.BeginPost(UrlBean.SUBMIT_WITHDRAWAL, map, object : IReceivedListener<String>{
            override fun onFailed() {
                ToastUtils.showLongToast(view.context,view.context.getString(R.string.net_request_failed))
            }

            override fun onSucceed(result: String) {
                try {
                    val json = JSONObject(result)
                    // This local code shadows the code parameter inside the callback.
                    val code = json.optInt("code")
                    val message = json.optString("message")
                    if(code==1001){
                        (view.onGetActivity()).finish()
                        ToastUtils.showShortToast(view.context,message)
                    }else{
                        // Other codes show the message through ToastPlus rather than ToastUtils.
                        ToastPlus.show(view.context,message,17,false)
                    }
                }
                catch (e:Exception){
                    e.printStackTrace()
                    ToastUtils.showLongToast(view.context,e.message)
                }
            }

        },false)
    }
}
