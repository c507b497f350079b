package com.landatix.hongbaotaoke.bean

//微信群聊二维码数据
data class GroupBean(
    val wechat: String?,
    val qrcode: String?
)
