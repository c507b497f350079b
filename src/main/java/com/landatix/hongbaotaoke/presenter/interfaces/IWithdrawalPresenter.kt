/*
 * Presenter contract for a withdrawal: load own info, send an SMS code, submit the request.
 */
package com.landatix.hongbaotaoke.presenter.interfaces

interface IWithdrawalPresenter {
    fun requestMineInfo()

    fun sendSms(phoneno: String)

    fun requestSubmit(withdrawName: String, phoneNumber: String, amount: Float, code: String)
}
