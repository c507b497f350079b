/*
 * A fragment that inflates its own layout and receives income-history data through IContentView
 * callbacks from a ContentPresenter it builds with itself as the view. Its companion object holds
 * a single shared fragment, created lazily on first request, and a static lateinit
 * IncomeHistoryBean that must be assigned before it is read. onInitHistory picks its branch from a
 * date_type string.
 */
package com.landatix.hongbaotaoke.fragment.incomes

import android.view.View

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.IncomeHistoryBean
import com.landatix.hongbaotaoke.presenter.ContentPresenter
import com.landatix.hongbaotaoke.presenter.interfaces.IContentPresenter
import com.landatix.hongbaotaoke.views.interfaces.IContentView
import com.valravel.soft.tbk.view.BFView

class Fragment_content_h : BFView<IContentPresenter>(), IContentView {
    /**
     * Built once per fragment and handed this fragment as its view, so the presenter's results
     * come back through onInitHistory.
     */
    private val presenter: IContentPresenter = ContentPresenter(this)
    override fun getPresenter() = presenter

    companion object {
        /**
         * Reading this before any assignment throws UninitializedPropertyAccessException.
         */
        lateinit var bean:IncomeHistoryBean

        private var sHome: Fragment_content_h? = null

        /**
         * The outer null check skips the lock once the instance exists. The inner check, inside
         * synchronized, stops two threads that both saw null from each creating a fragment.
         */
        fun oldInstance(): Fragment_content_h {
            if (sHome == null) {
                synchronized(Fragment_content_h::class.java) {
                    if (sHome == null) {
                        sHome = Fragment_content_h()
                    }
                }
            }
            return sHome!!
        }
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.fragment_fragment_content_h
    }

    override fun onInitView(view: View) {

    }

    override fun onInitHistory(bean: IncomeHistoryBean, date_type: String) {
        // Only these five literal strings have a branch; any other date_type matches none and the
        // call does nothing.
        when (date_type) {
            "today" -> {

            }
            "yesterday" -> {

            }
            "week" -> {

            }
            "month" -> {

            }
            "lastMonth" -> {

            }
        }
    }
}
