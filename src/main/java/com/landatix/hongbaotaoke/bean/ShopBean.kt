/*
 * Mutable, serializable shop record; every property defaults to null and is set after
 * construction.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

class ShopBean : Serializable {
    var address: String? = null
    var city: String? = null
    var commissionRate: Float? = null
    var distance: Float? = null
    var hot: Int? = null
    var id: Int? = null
    /**
     * Uses the concrete ArrayList type, which is itself Serializable, rather than List.
     */
    var images: ArrayList<String>? = null
    var introduce: String? = null
    /**
     * Latitude and longitude are separate nullable values, so either can be set without the other.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var name: String? = null
    var phone: String? = null
    var provence: String? = null
    var tag: String? = null
    var thumb: String? = null
}
