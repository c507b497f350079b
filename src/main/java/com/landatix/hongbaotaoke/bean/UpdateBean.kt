/*
 * Holds update data: one nullable AndroidBean, which may be absent.
 */
package com.landatix.hongbaotaoke.bean

data class UpdateBean(
    val android: AndroidBean?
)
