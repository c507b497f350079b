/*
 * Mutable, serializable holder of data for sharing an item; every property starts null and is
 * assigned after construction.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

class ShareBean:Serializable {
    var type: String? = null
    var comment: String? = null
    var content: String? = null
    var itemId: String? = null
    /**
     * May be null or empty, so readers must check for both.
     */
    var images: List<String>? = null
    var title: String? = null
    /**
     * Amounts and prices are kept as strings and need parsing before any arithmetic.
     */
    var couponAmount: String? = null
    var tToken: String? = null
    var commission: String? = null
    var price: String? = null
    var finalPrice: String? = null
    var url: String? = null
}
