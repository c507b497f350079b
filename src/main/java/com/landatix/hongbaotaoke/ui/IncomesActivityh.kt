/*
 * Shows the same tabbed income history but always opens on "today", with no launch position.
 * Startup, pull-to-refresh and tab changes each request history for mType from the presenter.
 * onInitHistory shows the total and hands the bean and key to Fragment_content_h. No loading
 * indicator is shown or hidden here; only the refresh spinner is cleared.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.IncomeHistoryBean
import com.landatix.hongbaotaoke.fragment.incomes.Fragment_content_h
import com.landatix.hongbaotaoke.presenter.IncomesPresenter
import com.landatix.hongbaotaoke.presenter.interfaces.IIncomesPresenter
import com.landatix.hongbaotaoke.views.interfaces.IIncomesView
import com.valravel.soft.tbk.view.BView
import kotlinx.android.synthetic.main.activitiy_incomess_h.*

/**
 * 红包收益信息
 */
class IncomesActivityh : BView<IIncomesPresenter>(), IIncomesView {


    companion object {


        /**
         * Carries no extras, so the screen always starts with mType "today".
         */
        fun newIntent(cxt: Context): Intent {
            return Intent(cxt, IncomesActivityh::class.java)
        }

    }


    override fun onGetLayoutResId() = R.layout.activitiy_incomess_h

    override fun getContext(): Context = this

    private val presenter: IIncomesPresenter = IncomesPresenter(this)

    override fun getPresenter() = presenter


    /**
     * 选中类型
     */
    lateinit var mType: String

    /**
     * 当前内容页
     */
    lateinit var mContent: Fragment_content_h

    override fun onInitView() {

        iv_title_back.setOnClickListener { finish() }
        // Tabs are added without a selected flag, and their tag strings are the keys sent to the
        // presenter.
        tabLayout.addTab(tabLayout.newTab().setText("今日").setTag("today"))
        tabLayout.addTab(tabLayout.newTab().setText("昨日").setTag("yesterday"))
        tabLayout.addTab(tabLayout.newTab().setText("近七天").setTag("week"))
        tabLayout.addTab(tabLayout.newTab().setText("本月").setTag("month"))
        tabLayout.addTab(tabLayout.newTab().setText("上月").setTag("lastMonth"))
        // The listener is attached after the tabs, so adding them fires no request; mType is then
        // set by hand to match the first tab.
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener)
        mType = "today"
        replaceView()

        mySwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.requestHistory(mType)
            }
        })
        presenter.requestHistory(mType)
    }

    val mOnTabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(p0: TabLayout.Tab?) {
        }

        override fun onTabUnselected(p0: TabLayout.Tab?) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            replaceView()
            // mType takes the chosen tab's tag before the request, so a later pull-to-refresh
            // reloads the same period.
            mType = tab.tag.toString()
            presenter.requestHistory(mType)
        }

    }

    fun replaceView() {
        val trn = supportFragmentManager
        mContent = Fragment_content_h.oldInstance()
        // The fragment is added only when it is not yet attached, so repeated tab changes do not
        // add it again.
        if (!mContent.isAdded) {
            // 1. Obtain a FragmentTransaction.
            val transaction = trn.beginTransaction()

            // 2. Add the fragment to the container.
            transaction.add(R.id.container, mContent)

            // 3. Complete the changes you made and commit() them.
            transaction.commit()
        }
    }

    override fun onInitHistory(bean: IncomeHistoryBean) {
        mySwipeRefreshLayout.isRefreshing = false
        // A null order makes the chain yield null, which toString() shows as "null".
        textView90.text = bean.order?.money.toString()
        mContent.onInitHistory(bean, mType)
    }


}
