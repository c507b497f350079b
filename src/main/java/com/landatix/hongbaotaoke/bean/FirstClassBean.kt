/*
 * Mutable, serializable top-level category with nested SecondClassBean children; every field is
 * nullable and starts null.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

class FirstClassBean : Serializable {
    var id: Int? = null
    var name: String? = null
    var logo: String? = null
    /**
     * Held as String here, while DataX keeps parent_id as Int.
     */
    var parent_id: String? = null
    var sort: Int? = null
    var status: Int? = null
    var taobao: Int? = null
    var jingdong: Int? = null
    var pinduoduo: Int? = null
    var alimama: String? = null
    var app_id: String? = null
    var updated_at: String? = null
    var created_at: String? = null
    var deleted_at: String? = null
    var children: List<SecondClassBean>? = null
}
