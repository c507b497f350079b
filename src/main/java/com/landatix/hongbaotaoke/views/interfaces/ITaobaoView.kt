/*
 * A view contract whose one callback hands the screen a list of FirstClassBean.
 */
package com.landatix.hongbaotaoke.views.interfaces

import com.landatix.hongbaotaoke.bean.FirstClassBean

interface ITaobaoView : IView {
    fun onInitFirstClasses(collection: List<FirstClassBean>)
}
