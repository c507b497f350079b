/*
 * Shows red-packet income history for one of five periods chosen by tab. The intent's launch
 * position sets the first type key and tab. That key is sent to the presenter on start, on
 * pull-to-refresh and on each tab change. The presenter answers through onInitHistory, which shows
 * the total and passes the bean and key to the content fragment. replaceView must run before any
 * answer arrives, because it assigns mContent.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.IncomeHistoryBean
import com.landatix.hongbaotaoke.fragment.incomes.Fragment_content
import com.landatix.hongbaotaoke.presenter.IncomesPresenter
import com.landatix.hongbaotaoke.presenter.interfaces.IIncomesPresenter
import com.landatix.hongbaotaoke.views.interfaces.IIncomesView
import com.valravel.soft.tbk.view.BView
import kotlinx.android.synthetic.main.activity_incomess.*

/**
 * 红包收益信息
 */
class IncomesActivity : BView<IIncomesPresenter>(), IIncomesView {

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; onInitView reads pos
         * back as the initial tab index.
         */
        fun newIntent(cxt: Context, pos: Int = 0): Intent {
            val intent = Intent(cxt, IncomesActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("pos", pos)
            return intent
        }

        fun start(cxt: Context, pos: Int = 0) {
            cxt.startActivity(newIntent(cxt,pos))
        }


    }


    override fun onGetLayoutResId() = R.layout.activity_incomess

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
    lateinit var mContent: Fragment_content

    override fun onInitView() {
        val intent = intent
        mPos = intent.getIntExtra("pos", 0)

        // Any index outside 0..4, such as 7, falls back to "lastMonth".
        mType = when (mPos) {
            0 -> "today"
            1 -> "yesterday"
            2 -> "week"
            3 -> "month"
            4 -> "lastMonth"
            else -> "lastMonth"
        }

        iv_title_back.setOnClickListener { finish() }
        // Only the tab whose index equals mPos is added as selected, so pos 2 opens on "近七天".
        tabLayout.addTab(tabLayout.newTab().setText("今日").setTag("today"), mPos == 0)
        tabLayout.addTab(tabLayout.newTab().setText("昨日").setTag("yesterday"), mPos == 1)
        tabLayout.addTab(tabLayout.newTab().setText("近七天").setTag("week"), mPos == 2)
        tabLayout.addTab(tabLayout.newTab().setText("本月").setTag("month"), mPos == 3)
        tabLayout.addTab(tabLayout.newTab().setText("上月").setTag("lastMonth"), mPos == 4)
        // The listener is registered after the tabs, so the initial selection fires no extra
        // request; the first request is made explicitly below.
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener)
        replaceView()

        mySwipeRefreshLayout.setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                presenter.requestHistory(mType)
            }
        })
        presenter.requestHistory(mType)
    }

    /**
     * 跳转标记
     */
    var mPos: Int = 0

    private val mOnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(p0: TabLayout.Tab?) {
        }

        override fun onTabUnselected(p0: TabLayout.Tab?) {
        }

        // The loading indicator shown here stays until onInitHistory hides it.
        override fun onTabSelected(tab: TabLayout.Tab) {
            replaceView()
            mType = tab.tag.toString()
            showLoading()
            presenter.requestHistory(mType)
        }

    }

    private fun replaceView() {
        val trn = supportFragmentManager
        mContent = Fragment_content.oldInstance()
        // The fragment is added only while it is not attached, so repeated tab changes do not add
        // the same instance twice.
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
        hideLoading()
        mySwipeRefreshLayout.isRefreshing = false
        // With a null order the chain yields null, and toString() displays "null".
        textView90.text = bean.order?.money.toString()
        mContent.onInitHistory(bean,mType)
    }

}
