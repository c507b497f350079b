/*
 * Pairs a list of DataX category entries with their Meta.
 */
package com.landatix.hongbaotaoke.bean

data class Data(
    val `data`: List<DataX>,
    val meta: Meta
)
