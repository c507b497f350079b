/*
 * Image reference paired with a mutable checked flag; unlike most beans here it is not
 * Serializable.
 */
package com.landatix.hongbaotaoke.bean

data class SharedImageBean(
        var img: String?,
        var checked: Boolean
)
