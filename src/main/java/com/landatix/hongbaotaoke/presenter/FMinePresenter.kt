/*
 * Loads the personal-centre info and the team info for an IFMineView over two GET requests. Each
 * reply is JSON in which code 1001 marks success; parts of data are then mapped by Gson to beans
 * and pushed to the view. Both methods call onLoadFinish on their network-failure and exception
 * paths. Only requestMineInfo shows toasts, for a non-1001 message or a network failure.
 */
package com.landatix.hongbaotaoke.presenter

import android.util.Log
import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.ChartBean
import com.landatix.hongbaotaoke.bean.MineInfoBean
import com.landatix.hongbaotaoke.bean.TeamBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.presenter.interfaces.IFMinePresenter
import com.landatix.hongbaotaoke.views.interfaces.IFMineView
import com.valravel.soft.tbkcommon.network.HttpRequest
import org.json.JSONObject

class FMinePresenter(private val view: IFMineView) : IFMinePresenter {
    override fun requestMineInfo() {
        HttpRequest.BeginGet(UrlBean.MINE_INFO_V3, null, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val json = JSONObject(result)
                    val code = json.optInt("code")
                    val message = json.optString("message")
                    if (code == 1001) {
                        // The user bean sits at data.user.data; optString returns that value's
                        // JSON text, which Gson then parses. A missing data or user object makes
                        // optJSONObject return null, and the chained call throws into the catch.
                        val userinfo = json.optJSONObject("data").optJSONObject("user").optString("data")
                        val mine_chart = json.optJSONObject("data").optString("chart")
                        val bean = Gson().fromJson<MineInfoBean>(userinfo, MineInfoBean::class.java)
                        val mBean = Gson().fromJson<ChartBean>(mine_chart, ChartBean::class.java)
                        // onLoadFinish runs before the beans reach the view, the opposite order
                        // from requestTeamInfo.
                        view.onLoadFinish()
                        view.onInitMineInfo(bean)
                        view.onInitChartInfo(mBean)
                        Log.d("mineinfo", "个人中心初始化成功....")
                    } else {
                        view.onLoadFinish()
                        view.onShowToast(message)
                        Log.d("mineinfo", "个人中心初始化失败....")
                    }
                } catch (ex: Exception) {
                    // A parse failure ends loading without any toast.
                    ex.printStackTrace()
                    view.onLoadFinish()
                    Log.d("mineinfo", "个人中心初始化失败....")
                }
            }

            override fun onFailed() {
                view.onLoadFinish()
                view.onShowToast(view.onGetContext()
                        .getString(R.string.net_request_failed))
                Log.d("mineinfo", "个人中心初始化失败....")
            }

        }, hasActivity = false, getCache = false)
    }

    override fun requestTeamInfo() {
        HttpRequest.BeginGet(UrlBean.TEAM_INFO, null, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val json = JSONObject(result)
                    val code = json.optInt("code")
                    when (code) {
                        1001 -> {
                            val data = json.optString("data")
                            val bean = Gson().fromJson<TeamBean>(data, TeamBean::class.java)
                            view.onInitTeamInfo(bean)
                            view.onLoadFinish()
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    view.onLoadFinish()
                }
            }

            override fun onFailed() {
                view.onLoadFinish()
            }

        })
    }
}
