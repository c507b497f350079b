/*
 * Presenter contract that requests the income history filtered by a date_type string.
 */
package com.landatix.hongbaotaoke.presenter.interfaces

interface IIncomesPresenter {
    fun requestHistory(date_type: String)
}
