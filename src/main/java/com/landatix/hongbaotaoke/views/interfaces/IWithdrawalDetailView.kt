/*
 * Callbacks for the results of IWithdrawalDetailPresenter requests, plus Context and toast access.
 * WithdrawalDetailActivity implements them by replacing the matching list on every call and
 * reversing commission entries before display.
 */
package com.landatix.hongbaotaoke.views.interfaces

import android.content.Context
import com.landatix.hongbaotaoke.bean.WithdrawalDetailBean

interface IWithdrawalDetailView : IView {

    fun onGetContext(): Context

    fun onShowToast(message: String)

    /**
     * 获取提现详细数组完成
     */
    fun onGetWithdrawalCollectionCompleted(collection: List<WithdrawalDetailBean>, more: Boolean)

    /**
     * 获取佣金详细数组完成
     */
    fun onGetCommissionCollectionCompleted(collection: List<WithdrawalDetailBean>, more: Boolean)
}
