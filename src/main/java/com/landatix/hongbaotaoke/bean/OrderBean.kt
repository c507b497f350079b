/*
 * Holds one order's fields and is Serializable, so Java serialization fails at runtime if a
 * non-null user is not serializable.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

/**
 * updated_at is the only non-nullable property here.
 */
data class OrderBean (
    val id:Int?,
    val title:String?,
    val pic_url:String?,
    val final_price:String?,
    val ordernum:String?,
    val trade_parent_id:String?,
    val status:Int?,
    val commission_amount:String?,
    val price:String?,
    val created_at:String?,
    val user:UserBean?,
    val total:Int?,
    val complete_at:String?,
    val updated_at:String,
    val order_type:Int?
):Serializable
