/*
 * Serializable record whose fields are all nullable; parent_id links an entry to another entry's
 * id.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

data class SecondClassBean(
    val id: Int?,
    val parent_id: Int?,
    val name: String?,
    val logo: String?,
    val sort: Int?,
    val status: Int?,
    val taobao: Int?
) : Serializable
