/*
 * Loads the top-level categories and hands them to the view. requestClasses sends a GET with fixed
 * filter and ordering parameters. On a success code it unwraps the reply's nested "data" layers,
 * maps each element to a FirstClassBean with Gson and passes the list to onInitFirstClasses.
 * Server-side errors show as a toast, and network failures show a net-failure toast.
 */
package com.landatix.hongbaotaoke.presenter

import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.FirstClassBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.presenter.interfaces.IPDDPresenter
import com.landatix.hongbaotaoke.ui.interfaces.IPDDView
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.valravel.soft.tbkcommon.network.HttpRequest
import com.rallerel.valravel.toastplus.ToastPlus
import java.util.LinkedList
import org.json.JSONArray
import org.json.JSONObject

class PDDPresenter(private val view: IPDDView) : IPDDPresenter {

    override fun requestClasses() {
        val data: MutableMap<String,String> = mutableMapOf()
        // These filter and ordering strings are sent exactly as written, and the server reads
        // them.
        data["search"]="parent_id:0"
        data["status"]="1"
        data["type"]="1"
        data["orderBy"]="sort"
        data["sortedBy"]="desc"
        data["searchJoin"]="and"
        HttpRequest.BeginGet(UrlBean.CAT_TAB, data, object : IReceivedListener<String> {
            override fun onFailed() {
                ToastPlus.show(view.context,view.context.getString(R.string.net_request_failed),false)
            }

            override fun onSucceed(result: String) {
                try {
                    val json = JSONObject(result)
                    val code:Int = json.getInt("code")
                    // Only code 1001 counts as success. Any other code shows the reply's "message"
                    // field as a short toast.
                    if(code==1001){
                        //成功
                        val dd = JSONObject(json.getString("data"))
                        val array = JSONArray(dd.getString("data"))
                        val collection = LinkedList<FirstClassBean>()
                        for(x in 0 until array.length()){
                            val s = array.getString(x)
                            // Each element is read back as a string and mapped by a new Gson
                            // instance.
                            collection.add(Gson().fromJson(s,FirstClassBean::class.java))
                        }
                        view.onInitFirstClasses(collection)
                    }else{
                        ToastUtils.showShortToast(view.context,json.getString("message"))
                    }
                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            }
        })
    }

}
