/*
 * Holds a level's name, logo and is_group value, each possibly null.
 */
package com.landatix.hongbaotaoke.bean

data class LevelBean (
    val name:String?,
    val logo:String?,
    val is_group:Int?
)
