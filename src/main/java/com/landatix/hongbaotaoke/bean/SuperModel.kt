/*
 * Serializable record of a nullable title and a non-null list of Brands entries.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

data class SuperModel(
    val title: String?,
    val entrance: List<Brands>
) : Serializable
