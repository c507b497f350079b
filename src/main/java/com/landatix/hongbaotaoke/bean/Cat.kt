/*
 * Immutable record of an int code, a nullable message and a non-null data payload.
 */
package com.landatix.hongbaotaoke.bean

data class Cat(
    val code: Int,
    val message: String?,
    val `data`: Data
)
