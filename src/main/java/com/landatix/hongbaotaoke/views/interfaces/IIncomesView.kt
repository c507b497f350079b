/*
 * Extends IView with a single callback that receives an IncomeHistoryBean.
 */
package com.landatix.hongbaotaoke.views.interfaces

import android.content.Context
import com.landatix.hongbaotaoke.bean.IncomeHistoryBean

interface IIncomesView : IView {

    fun onInitHistory(bean: IncomeHistoryBean)
}
