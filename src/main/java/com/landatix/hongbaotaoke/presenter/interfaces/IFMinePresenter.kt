/*
 * Presenter contract with two separate loads: the user's own info and the team info.
 */
package com.landatix.hongbaotaoke.presenter.interfaces

interface IFMinePresenter {
    fun requestMineInfo()

    fun requestTeamInfo()
}
