package com.landatix.hongbaotaoke.bean

import java.io.Serializable

/**
 * @param theme       主题
 * @param data        轮播图数据 调用轮播图专用类
 */
class DiyBannerBean : Serializable {
    var theme: Int = 0
    /**
     * Null until assigned, so callers must handle null as well as an empty list.
     */
    var data: List<DiyBannerDataBean>? = null
}
