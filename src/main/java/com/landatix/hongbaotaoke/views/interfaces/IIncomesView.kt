package com.landatix.hongbaotaoke.views.interfaces

import android.content.Context
import com.landatix.hongbaotaoke.bean.IncomeHistoryBean

interface IIncomesView {

    fun getContext(): Context

    fun onInitHistory(bean: IncomeHistoryBean)
}
