/*
 * Extends IView to receive FanBean entries with a team count and a loadMore flag.
 */
package com.landatix.hongbaotaoke.views.interfaces

import com.landatix.hongbaotaoke.bean.FanBean

interface IFanView : IView {
    fun onInitFanInfo(bean: List<FanBean>, teamCount: Int, loadMore: Boolean)
}
