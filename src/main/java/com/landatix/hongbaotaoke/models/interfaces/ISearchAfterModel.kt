/*
 * Declares goods search requests by keyword, sort and coupon flag; requestGoodsType adds a type
 * string first.
 */
package com.landatix.hongbaotaoke.models.interfaces

/**
 *  描述：物品搜索api请求
 */
interface ISearchAfterModel {
    fun requestGoods(keyword: String, sort: Int, is_coupon: Boolean, loadMore: Boolean)

    fun requestGoodsType(
        type: String,
        keyword: String,
        sort: Int,
        is_coupon: Boolean,
        loadMore: Boolean
    )

}
