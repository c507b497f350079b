/*
 * Holds profile fields plus a nested LevelBean and GroupBean; every property is nullable, so
 * readers must handle null.
 */
package com.landatix.hongbaotaoke.bean

data class MineInfoBean (
    val id:String?,
    val headimgurl:String?,
    val nickname:String?,
    val invite_code:String?,
    val credit1:String?,
    val credit2:String?,
    val phone:String?,
    val realname:String?,
    val hashid:String?,
    val level:LevelBean?,
    val group:GroupBean?
)
