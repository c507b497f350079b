/*
 * Presenter contract with a single info request that takes no parameters.
 */
package com.landatix.hongbaotaoke.presenter.interfaces

interface IHongBaoPresenter {
    fun requestInfo()
}
