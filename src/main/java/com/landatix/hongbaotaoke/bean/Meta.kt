/*
 * Wraps one non-null Pagination; the data class supplies equals, hashCode and copy.
 */
package com.landatix.hongbaotaoke.bean

data class Meta(
    val pagination: Pagination
)
