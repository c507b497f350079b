/*
 * Presenter contract with a single request for the class list.
 */
package com.landatix.hongbaotaoke.presenter.interfaces

interface IPDDPresenter {
    fun requestClasses()
}
