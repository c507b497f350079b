package com.landatix.hongbaotaoke.bean

import java.io.Serializable

/**
 * One bean holds every item kind noted below. Each kind fills only its own fields, so any field
 * may be null or 0. Serializing it also needs the list behind images to be serializable.
 */
class GoodsBean : Serializable {
    var id: String? = null

    //普通/活动/拼多多 商品 item_id
    var item_id: String? = null

    //普通/活动商品 封面
    var img: String? = null

    //拼多多 商品封面
    var img_item: String? = null

    //普通商品 标题
    var title: String? = null

    //活动/拼多多 简短标题
    var short_title: String? = null

    //活动商品 原价
    var other_price: String? = null

    //拼多多 拼单人数
    var person_num: String? = null

    //活动商品 折后价
    var selling_price: String? = null

    //普通/拼多多 折后价
    var price: String? = null

    //优惠券价格
    var coupon: String? = null

    //拼多多 限时购时间单位小时
    var time: String? = null

    //普通商品类型：1.红包拼团 2.天猫超市 3.优惠券 4.9.9元包邮
    var type = 0

    //销量/最近成交
    var volume: String? = null

    //详情里的商品图片
    var images: List<String>? = null

    //普通商品 店铺名称
    var shop_title: String? = null

    //普通商品 店铺掌柜用户id
    val seller_id: Long? = null

    //普通商品url
    var coupon_url: String? = null

    //目前使用场景：9.9元包邮 原价
    var coupon_price: Float? = null
    var pic_url: String? = null

    //普通商品：2.天猫 3.淘宝
    var shop_type = 0

    //普通商品 佣金比例
    var commission_rate = 0f

    //普通商品最终预估佣金
    var finalCommission = 0f
    var nick: String? = null
    var final_price: String? = null
    var commission: String? = null
    var credit6: String? = null
    var credit7: String? = null
    var shop_name: String? = null //店铺名字

}
