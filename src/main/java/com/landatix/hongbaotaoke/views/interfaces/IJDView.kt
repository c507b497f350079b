/*
 * Standalone view contract, not extending IView, that supplies a Context. It receives first-class
 * entries and a goods list with a more flag.
 */
package com.landatix.hongbaotaoke.views.interfaces

import android.content.Context
import com.landatix.hongbaotaoke.bean.FirstClassBean
import com.landatix.hongbaotaoke.bean.GoodsBean

interface IJDView {

    fun onGetContext(): Context

    fun onInitFirstClasses(collection: List<FirstClassBean>)

    fun onInitGoodsCollection(collection: List<GoodsBean>, more: Boolean)
}
