/*
 * Receives the first-level class list; extends the views package IView, not this package's.
 */
package com.landatix.hongbaotaoke.ui.interfaces

import com.landatix.hongbaotaoke.bean.FirstClassBean

interface IPDDView : com.landatix.hongbaotaoke.views.interfaces.IView {
    fun onInitFirstClasses(collection: List<FirstClassBean>)
}
