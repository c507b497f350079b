/*
 * Receives goods lists with a loadMore flag and shows toast messages when asked.
 */
package com.landatix.hongbaotaoke.views.interfaces

import com.landatix.hongbaotaoke.bean.GoodsBean

interface ISearchAfterView : IView {

    fun onReceivedGoods(collection: List<GoodsBean>, loadMore: Boolean)

    fun onShowToast(message: String)
}
