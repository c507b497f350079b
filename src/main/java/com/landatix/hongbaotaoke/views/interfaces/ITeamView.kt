/*
 * Extends IView with two separate callbacks, one receiving a MineInfoBean and one a TeamBean.
 */
package com.landatix.hongbaotaoke.views.interfaces

import com.landatix.hongbaotaoke.bean.MineInfoBean
import com.landatix.hongbaotaoke.bean.TeamBean

interface ITeamView : IView {

    fun onInitMineInfo(bean: MineInfoBean)

    fun onInitTeamInfo(bean: TeamBean)
}
