/*
 * Presenter contract with one call: request income info for a given date_type string.
 */
package com.landatix.hongbaotaoke.presenter.interfaces

interface IContentPresenter {
    fun requestIncomeInfo(date_type: String)
}
