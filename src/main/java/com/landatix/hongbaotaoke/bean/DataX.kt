/*
 * Category entry whose children are SecondClassBean items; all fields are non-nullable, unlike
 * FirstClassBean.
 */
package com.landatix.hongbaotaoke.bean

data class DataX(
    val children: List<SecondClassBean>,
    val id: Int,
    val jingdong: Int,
    val logo: String,
    val name: String,
    val parent_id: Int,
    val pinduoduo: Int,
    val sort: Int,
    val status: Int,
    val taobao: Int,
    val updated_at: String
)
