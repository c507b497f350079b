/*
 * Immutable, Serializable record of a title, description, logo and url, each nullable.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

data class Brands(
    val title: String?,
    val description: String?,
    val logo: String?,
    val url: String?
) : Serializable
