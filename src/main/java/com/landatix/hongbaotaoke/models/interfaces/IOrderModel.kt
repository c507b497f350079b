/*
 * Declares order search and history requests; both take sendType, status, time, page and a more
 * flag, and search also takes orderNum.
 */
package com.landatix.hongbaotaoke.models.interfaces

interface IOrderModel {

    fun requestSearchOrder(
        sendType: Int,
        time: Int,
        orderNum: String,
        status: Int,
        page: Int,
        more: Boolean
    )

    fun requestHistoryOrder(
        sendType: Int,
        status: Int,
        time: Int,
        page: Int,
        more: Boolean
    )

}
