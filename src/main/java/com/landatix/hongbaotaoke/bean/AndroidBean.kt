/*
 * Holds a version code together with an optional title, content and url, all immutable.
 */
package com.landatix.hongbaotaoke.bean

data class AndroidBean(
    val versionCode: Int,
    val title: String?,
    val content: String?,
    val url: String?
)
