/*
 * Icon entry data: name, image, description and target link, all nullable.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

class DiyEntranceDataBean : Serializable {
    var name: String? = null
    var imageUrl: String? = null
    var desc: String? = null
    var url: String? = null

}
