/*
 * Groups one banner, one entrance and a goods list as one Serializable object.
 */
package com.landatix.hongbaotaoke.bean

import java.io.Serializable

class HomeDiyBean : Serializable {
    var banner: DiyBannerBean? = null
    var entrance: DiyEntranceBean? = null
    var goods: List<DiyGoodsItem>? = null
}
