/*
 * Extends IView with a success callback and a toast message callback.
 */
package com.landatix.hongbaotaoke.views.interfaces

interface ISubmitOrderView : IView {
    fun onExecuteSucceed()

    fun onShowToast(message: String)
}
