/*
 * Serializable fan record; friends_count defaults to 0, other fields accept null.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

data class FanBean(
    var id: Int?,
    var phone: String?,
    var nickname: String?,
    var headimgurl: String?,
    var friends_count: Int = 0,
    val inviter_id: String?,
    val updated_at: String?
) : Serializable
