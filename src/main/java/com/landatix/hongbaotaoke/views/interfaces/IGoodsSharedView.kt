/*
 * Extends IView with one callback that receives a SharedBean.
 */
package com.landatix.hongbaotaoke.views.interfaces

import com.landatix.hongbaotaoke.bean.SharedBean

interface IGoodsSharedView : IView {
    fun onReceivedShareQRCode(bean: SharedBean)
}
