/*
 * Plain mutable record with nullable fields; it does not implement Serializable.
 */
package com.landatix.hongbaotaoke.bean

class ShopClassesBean {
    var id: Int? = null
    var name: String? = null
    var sort: Int? = null
    var status: Int? = null
    var thumb: String? = null
}
