/*
 * Two string callbacks, one for a successful result and one for an error message.
 */
package com.landatix.hongbaotaoke.views.interfaces

interface IHongBaoBaseView {
    fun onInfoSuccess(result: String)
    fun onError(message: String)
}
