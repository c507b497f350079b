package com.landatix.hongbaotaoke.bean

/*
 * 团队实体类
 * */
data class TeamBean(
        val inviter: InviterBean?,
        val groupSum: Int?,
        val member: Int?,
        val inviterToday: Int?,
        val groupToday: Int?,
        val inviterYesterday: Int?,
        val groupYesterday: Int?,
        val inviterMonth: Int?,
        val groupMonth: Int?,
        val inviterLastMonth: Int?,
        val groupLastMonth: Int?
)
