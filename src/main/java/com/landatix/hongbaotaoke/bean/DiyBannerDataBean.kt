/*
 * XBanner item whose image source is imageUrl.
 */
package com.landatix.hongbaotaoke.bean

import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import java.io.Serializable

class DiyBannerDataBean : SimpleBannerInfo(), Serializable {

    var imageUrl: String? = null
    var url: String? = null

    override fun `getXBannerUrl`(): Any {
        // A null imageUrl becomes the string "null" here.
        return imageUrl.toString()
    }


}
