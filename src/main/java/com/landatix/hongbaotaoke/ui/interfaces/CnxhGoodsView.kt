/*
 * Callbacks a goods screen implements to show a message or received goods.
 */
package com.landatix.hongbaotaoke.ui.interfaces

import com.landatix.hongbaotaoke.bean.GoodsBean

interface CnxhGoodsView : IView {
    fun onShowToast(message: String)
    fun onReceivedGoods(collection: List<GoodsBean>, loadMore: Boolean)
}
