/*
 * Presenter contract that WithdrawalDetailActivity calls to request withdrawal or commission
 * detail lists; the activity always passes more=false.
 */
package com.landatix.hongbaotaoke.views.interfaces

interface IWithdrawalDetailPresenter {

    /**
     * 获取提现详细数组
     */
    fun executeGetWithdrawalCollection(more: Boolean)

    /**
     * 获取佣金详细数组
     */
    fun executeGetCommissionCollection(more: Boolean)
}
