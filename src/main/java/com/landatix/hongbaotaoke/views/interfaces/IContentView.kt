/*
 * Callback that receives an IncomeHistoryBean together with a date_type string.
 */
package com.landatix.hongbaotaoke.views.interfaces

import com.landatix.hongbaotaoke.bean.IncomeHistoryBean

interface IContentView {
    fun onInitHistory(bean: IncomeHistoryBean, date_type: String)
}
