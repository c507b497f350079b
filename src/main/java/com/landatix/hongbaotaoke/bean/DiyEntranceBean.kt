package com.landatix.hongbaotaoke.bean

import java.io.Serializable

/**
 * @param theme       主题
 * @param data        图标类型数据 调用图标专用类
 */
class DiyEntranceBean : Serializable {
    var theme: Int = 0
    /**
     * Null until set, and theme stays 0 if it is never assigned.
     */
    var data: List<DiyEntranceDataBean>? = null
}
