/*
 * Loads two kinds of data for the team screen, using the cached token: team details from
 * UrlBean.TEAM_INFO and the user's own info from UrlBean.MINE_INFO_V3. A reply with code 1001 is
 * turned by Gson into a bean and passed to ITeamView. Other codes, parse errors and network
 * failures are shown as long toasts through ToastUtils rather than through the view.
 */
package com.landatix.hongbaotaoke.models

import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.ChartBean
import com.landatix.hongbaotaoke.bean.MineInfoBean
import com.landatix.hongbaotaoke.bean.TeamBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.models.interfaces.ITeamModel
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.ITeamView
import com.valravel.soft.tbkcommon.network.HttpRequest

import org.json.JSONObject

/**
 * <pre>
 *     desc   : 我的团队Model实现类
 * </pre>
 */
class TeamModel(private val view: ITeamView) : ITeamModel {

    override fun requestTeamInfo() {
        val map = mapOf(
            "token" to CacheData.getLoadCache(view.context).getString("token", UrlBean.TOKEN),
        )

        HttpRequest.BeginGet(UrlBean.TEAM_INFO, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val rootObj = JSONObject(result)
                    val code = rootObj.optInt("code")
                    val msg = rootObj.optString("message")
                    when (code) {
                        1001 -> {
                            val data = rootObj.optString("data")
                            // The data field is read back as a JSON string and Gson maps it onto
                            // TeamBean; fields the bean does not declare are ignored.
                            val entity = Gson().fromJson<TeamBean>(data, TeamBean::class.java)
                            view.onInitTeamInfo(entity)
                        }
                        else -> ToastUtils.showLongToast(view.context, msg)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showLongToast(view.context, e.message)
                }

            }

            // Passes the string resource id rather than resolved text.
            override fun onFailed() {
                ToastUtils.showLongToast(view.context, R.string.net_request_failed)
            }
        })
    }

    /**
     * Requests the current user's info; the token falls back to UrlBean.TOKEN when the cache has
     * none.
     */
    override fun requestMineInfo() {
        val map = hashMapOf(
            "token" to CacheData.getLoadCache(view.context).getString("token", UrlBean.TOKEN)
        )
        HttpRequest.BeginGet(UrlBean.MINE_INFO_V3, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val rootObj = JSONObject(result)
                    val code = rootObj.optInt("code")
                    val msg = rootObj.optString("message")
                    when (code) {
                        1001 -> {
                            // The user record is nested as data.user.data; if data or user is
                            // missing, optJSONObject returns null and the chained call throws into
                            // the catch.
                            val user = rootObj.optJSONObject("data").optJSONObject("user").optString("data")
                            val char = rootObj.optJSONObject("data").optString("chart")
                            val myInfo = Gson().fromJson<MineInfoBean>(user, MineInfoBean::class.java)
                            val chartBean = Gson().fromJson(char, ChartBean::class.java)
                            view.onInitMineInfo(myInfo)
                        }
                        else -> ToastUtils.showLongToast(view.context, msg)
                    }
                } catch (e: Exception) {
                    // Unlike requestTeamInfo, this catch shows the message without printing the
                    // stack trace.
                    ToastUtils.showLongToast(view.context, e.message)
                }

            }

            override fun onFailed() {
                ToastUtils.showLongToast(view.context, R.string.net_request_failed)
            }
        })
    }

}
