/*
 * Immutable record of six nullable string figures, such as today and yesterday.
 */
package com.landatix.hongbaotaoke.bean

data class ChartBean(
    val today: String?,
    val yesterday: String?,
    val month: String?,
    val lastMonthCommission: String?,
    val money: String?,
    val income: String?
)
