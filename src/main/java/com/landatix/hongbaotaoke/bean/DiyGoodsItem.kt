package com.landatix.hongbaotaoke.bean

import java.io.Serializable

/**
 * @param theme       主题
 * @param title       首页标题
 * @param data        分类随机数据 调用轮播图专用类
 * @param list        分类品牌商品数据 调用特卖品商品专用类
 */
class DiyGoodsItem : Serializable {
    var theme: Int = 0
    var title: String? = null
    /**
     * type has no KDoc entry, and data and list may both be null.
     */
    var type: String? = null
    var data: List<DiyBannerDataBean>? = null
    var list: List<GoodsBean>? = null
}
