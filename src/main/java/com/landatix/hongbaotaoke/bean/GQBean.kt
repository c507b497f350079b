/*
 * Mutable goods item with image, title, prices, coupon and link, all nullable.
 */
package com.landatix.hongbaotaoke.bean

class GQBean {
    var img: String? = null
    var title: String? = null
    var price: String? = null
    var finalPrice: String? = null
    var coupon: String? = null
    var url: String? = null
}
