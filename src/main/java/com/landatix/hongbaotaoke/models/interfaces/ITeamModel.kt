package com.landatix.hongbaotaoke.models.interfaces

/**
 *  描述：团队接口
 */
interface ITeamModel {
    /**
     * 请求团队信息
     */
    fun requestTeamInfo()

    /**
     * 请求个人中心信息
     */
    fun requestMineInfo()
}
