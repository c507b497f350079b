/*
 * Immutable, serializable triple of url, content and comment, where any of the three may be null.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

data class SharedBean(
    val url: String?,
    val content: String?,
    val comment: String?
) : Serializable
