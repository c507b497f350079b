/*
 * Screen built on BView with IGrowthValueModel as its presenter type; onGetLayoutResId hands the
 * base class the activity_growth_value_view layout.
 */
package com.landatix.hongbaotaoke.views

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.models.interfaces.IGrowthValueModel
import com.valravel.soft.tbk.view.BView

class GrowthValueView: BView<IGrowthValueModel>() {
    override fun getPresenter(): IGrowthValueModel {
        TODO("not implemented")
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.activity_growth_value_view
    }

    override fun onInitView() {
        TODO("not implemented")
    }

}
