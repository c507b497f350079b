package com.landatix.hongbaotaoke.bean

//分享页面获取分享人信息数据
data class InviterBean(
    val nickname: String?,
    val phone: String?,
    val headimgurl: String?,
    val tag: String?
)
