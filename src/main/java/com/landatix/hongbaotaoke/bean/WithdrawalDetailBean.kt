/*
 * One withdrawal record: money and updated_at are non-null strings, id and status nullable.
 */
package com.landatix.hongbaotaoke.bean

data class WithdrawalDetailBean(
        val id: Int?,
        val money: String,
        val status: Int?,
        val updated_at: String
)
