/*
 * Requests goods for an item id, passing the loadMore flag along.
 */
package com.landatix.hongbaotaoke.ui.interfaces

interface ICnxhGoodsModel {
    fun requestGoods(item_id: String, loadMore: Boolean)
}
