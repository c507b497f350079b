/*
 * Extends IFView for a screen that receives mine info, team info and chart data. It is also told
 * when login is needed, when loading has finished, or when to show a toast.
 */
package com.landatix.hongbaotaoke.views.interfaces

import android.content.Context
import com.landatix.hongbaotaoke.bean.ChartBean
import com.landatix.hongbaotaoke.bean.MineInfoBean
import com.landatix.hongbaotaoke.bean.TeamBean

interface IFMineView : IFView {

    fun onGetContext(): Context

    fun onInitMineInfo(bean: MineInfoBean)

    fun onInitTeamInfo(bean: TeamBean)

    fun onInitChartInfo(bean: ChartBean)

    fun onNeedLogin()

    fun onLoadFinish()

    fun onShowToast(message: String)
}
