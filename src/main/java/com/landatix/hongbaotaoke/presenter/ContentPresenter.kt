/*
 * Sends the chosen date_type as the only query parameter of a GET to UrlBean.MINE_INCOME on behalf
 * of an IContentView.
 */
package com.landatix.hongbaotaoke.presenter

import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.presenter.interfaces.IContentPresenter
import com.landatix.hongbaotaoke.views.interfaces.IContentView
import com.valravel.soft.tbkcommon.network.HttpRequest

class ContentPresenter(private val view: IContentView) : IContentPresenter {
    override fun requestIncomeInfo(date_type: String) {
        // The map holds just date_type; no token is added here, unlike the goods and share
        // requests.
        val map = HashMap<String, String?>()
        map["date_type"] = date_type
        HttpRequest.BeginGet(UrlBean.MINE_INCOME, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                TODO("not implemented")
            }

            override fun onFailed() {
                TODO("not implemented")
            }

        })
    }
}
