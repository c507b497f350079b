/*
 * Declares one request that submits an order by its order number.
 */
package com.landatix.hongbaotaoke.models.interfaces

interface ISubmitOrderModel {
    fun requestSubmitOrder(orderNum: String)
}
