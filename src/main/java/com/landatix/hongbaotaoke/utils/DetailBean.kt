/*
 * Serializable item record, so it can be stored in an Intent extra or Bundle.
 */
package com.landatix.hongbaotaoke.utils

import java.io.Serializable

class DetailBean : Serializable {
    var itemId : String = ""
    var img: String? = null
    var type: Int = 1
    var nonTb: Boolean = false
}
