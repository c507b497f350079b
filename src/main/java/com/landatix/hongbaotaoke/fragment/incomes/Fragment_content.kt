/*
 * Shows one period's income summary: commission amounts and order counts taken from an
 * IncomeHistoryBean, under two headings picked by a period key. A ContentPresenter is built in
 * init with this fragment as its view and is returned through getPresenter, so it exists from
 * construction. onInitHistory is the view callback that fills every label and needs the fragment's
 * view to be present. The companion object hands out one shared instance.
 */
package com.landatix.hongbaotaoke.fragment.incomes

import android.view.View
import android.widget.TextView
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.IncomeHistoryBean
import com.landatix.hongbaotaoke.presenter.ContentPresenter
import com.landatix.hongbaotaoke.presenter.interfaces.IContentPresenter
import com.landatix.hongbaotaoke.views.interfaces.IContentView
import com.valravel.soft.tbk.view.BFView

class Fragment_content : BFView<IContentPresenter>(), IContentView {


    private val presenter: IContentPresenter
    override fun getPresenter(): IContentPresenter {
        return presenter
    }


    companion object {
        /**
         * It is shared by all instances and throws if read before it is assigned; onInitHistory's
         * own bean parameter hides it there.
         */
        lateinit  var bean: IncomeHistoryBean;
        private var sHome: Fragment_content? = null
        fun oldInstance(): Fragment_content{
            if (sHome == null) {
                synchronized(Fragment_content::class.java) {
                    if (sHome == null) {
                        sHome = Fragment_content()
                    }
                }
            }
            return sHome!!
        }
    }



    /**
     * This assigns the val declared without an initializer above, handing the presenter this
     * fragment as its IContentView.
     */
    init {
        presenter = ContentPresenter(this)
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.fragment_fragment_content
    }

    override fun onInitView(view: View) {

    }

    override fun onInitHistory(bean: IncomeHistoryBean, date_type: String) {
        // date_type picks the heading pair. An unlisted key leaves both headings unchanged, while
        // the figures below are still updated.
        when (date_type) {
            "today" -> {
                requireView().findViewById<TextView>(R.id.textView92).setText("今日收益")
                requireView().findViewById<TextView>(R.id.textView101).setText("今日结算")
            }
            "yesterday"->{
                requireView().findViewById<TextView>(R.id.textView92).setText("昨日收益")
                requireView().findViewById<TextView>(R.id.textView101).setText("昨日结算")
            }
            "week" -> {
                requireView().findViewById<TextView>(R.id.textView92).setText("近七天收益")
                requireView().findViewById<TextView>(R.id.textView101).setText("近七天结算")
            }
            "month" -> {
                requireView().findViewById<TextView>(R.id.textView92).setText("本月收益")
                requireView().findViewById<TextView>(R.id.textView101).setText("本月结算")
            }
            "lastMonth" -> {
                requireView().findViewById<TextView>(R.id.textView92).setText("上月收益")
                requireView().findViewById<TextView>(R.id.textView101).setText("上月结算")
            }

        }
        // Amounts are shown with two decimals, e.g. 3.456 becomes "3.46". With a null commission,
        // String.format prints "null", and the order counts do the same through toString on null.
        requireView().findViewById<TextView>(R.id.textView95).setText(String.format("%.2f",bean.commission?.totalCommission))
        requireView().findViewById<TextView>(R.id.textView96).setText(bean.order?.sum.toString())
        requireView().findViewById<TextView>(R.id.textView4).setText(String.format("%.2f",bean.commission?.commission1))
        requireView().findViewById<TextView>(R.id.textView5).setText(bean.order?.commissionOrder1.toString())
        requireView().findViewById<TextView>(R.id.textView12).setText(String.format("%.2f",bean.commission?.commission2))
        requireView().findViewById<TextView>(R.id.textView13).setText(bean.order?.commissionOrder2.toString())
        requireView().findViewById<TextView>(R.id.textView16).setText(String.format("%.2f",bean.commission?.groupCommission1))
        requireView().findViewById<TextView>(R.id.textView17).setText(bean.order?.commissionGroup1.toString())
        requireView().findViewById<TextView>(R.id.textView20).setText(String.format("%.2f",bean.commission?.groupCommission2))
        requireView().findViewById<TextView>(R.id.textView21).setText(bean.order?.commissionGroup2.toString())
        // userNum and orderNum use !!, so a null commission, order or orderNum throws here, after
        // the labels above have already been set.
        requireView().findViewById<TextView>(R.id.textView106).setText(bean.commission!!.userNum.toString())
        // An orderNum below 0.01, such as 0.004 or any negative value, shows "0.00". Otherwise its
        // plain toString is used, so 12.5 shows "12.5" rather than two decimals.
        requireView().findViewById<TextView>(R.id.textView107).setText(String.format(if (bean.order!!.orderNum!! < 0.01F) "0.00" else bean.order.orderNum.toString()))
    }

}
