/*
 * Extends IView with one callback that receives a list of OrderBean and a more flag.
 */
package com.landatix.hongbaotaoke.views.interfaces

import com.landatix.hongbaotaoke.bean.OrderBean

interface IOrderView : IView {
    fun onInitOrders(orders: List<OrderBean>, more: Boolean)
}
