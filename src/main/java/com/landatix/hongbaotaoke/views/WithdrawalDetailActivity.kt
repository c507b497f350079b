/*
 * Shows two lists of detail entries, withdrawals and commission income, in two recycler views that
 * two buttons switch between. Each list has its own backing LinkedList and adapter. Button taps
 * and pull-to-refresh call the presenter with more=false. Results arrive through the two Completed
 * callbacks, which replace a list's contents and notify its adapter. Both callbacks drive the one
 * shared no-data view ll_nodata_h.
 */
package com.landatix.hongbaotaoke.views

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.WithdrawalDetailAdapter
import com.landatix.hongbaotaoke.bean.WithdrawalDetailBean
import com.landatix.hongbaotaoke.presenter.WithdrawalDetailPresenter
import com.landatix.hongbaotaoke.views.interfaces.IWithdrawalDetailPresenter
import com.landatix.hongbaotaoke.views.interfaces.IWithdrawalDetailView
import com.valravel.soft.tbk.view.BView
import com.rallerel.valravel.toastplus.ToastPlus
import kotlinx.android.synthetic.main.activity_withdrawal_detail.*
import java.util.LinkedList

class WithdrawalDetailActivity :
        BView<IWithdrawalDetailPresenter>(),
        IWithdrawalDetailView {

    companion object {
        fun newIntent(cxt: Context): Intent = Intent(cxt, WithdrawalDetailActivity::class.java)
    }

    /**
     * Each list is handed to its adapter below and is only ever changed in place, by clear and
     * addAll followed by notifyDataSetChanged.
     */
    private val mWithdrawalCollection = LinkedList<WithdrawalDetailBean>()
    private val mCommissionCollection = LinkedList<WithdrawalDetailBean>()

    private val mWithdrawalAdapter = WithdrawalDetailAdapter(this, mWithdrawalCollection)
    private val mCommissionAdapter = WithdrawalDetailAdapter(this, mCommissionCollection)

    /**
     * Built during field initialisation with this activity as its view, before onInitView runs.
     */
    private val presenter: IWithdrawalDetailPresenter = WithdrawalDetailPresenter(this)

    override fun getPresenter(): IWithdrawalDetailPresenter = presenter

    override fun getContext(): Context = this

    /**
     * Only the withdrawal list is requested at startup. The commission list is first loaded when
     * its button is tapped or its list is refreshed.
     */
    override fun onInitView() {
        title_back.setOnClickListener { finish() }

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.adapter = mWithdrawalAdapter

        recyclerView.setRefreshListener {
            getPresenter().executeGetWithdrawalCollection(false)
        }

        btn_withdrawal_detail.setOnClickListener {
            recyclerView2.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            getPresenter().executeGetWithdrawalCollection(false)
        }
        getPresenter().executeGetWithdrawalCollection(false)

        recyclerView2.setLayoutManager(LinearLayoutManager(this))
        // Marks only this adapter as the commission one; the withdrawal adapter keeps the flag's
        // default.
        mCommissionAdapter.isCommission = true
        recyclerView2.adapter = mCommissionAdapter

        recyclerView2.setRefreshListener {
            getPresenter().executeGetCommissionCollection(false)
        }
        btn_income_detail.setOnClickListener {
            recyclerView2.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            getPresenter().executeGetCommissionCollection(false)
        }
    }

    override fun onGetContext(): Context = this

    override fun onShowToast(message: String) {
        ToastPlus.show(onGetContext(), message, Gravity.CENTER, false)
    }

    /**
     * An empty result shows ll_nodata_h and hides recyclerView; any other result shows the list
     * and hides ll_nodata_h. The list is replaced whole, so after each call it holds exactly the
     * received entries.
     */
    override fun onGetWithdrawalCollectionCompleted(collection: List<WithdrawalDetailBean>, more: Boolean) {
        if (collection.isEmpty()) {
            ll_nodata_h.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
            ll_nodata_h.visibility = View.GONE
        }
        mWithdrawalCollection.clear()
        mWithdrawalCollection.addAll(collection)
        mWithdrawalAdapter.notifyDataSetChanged()
    }

    /**
     * Same empty/non-empty switch as the withdrawal callback, but on recyclerView2. For example,
     * receiving [A, B, C] displays C, B, A.
     */
    override fun onGetCommissionCollectionCompleted(collection: List<WithdrawalDetailBean>, more: Boolean) {
        if (collection.isEmpty()) {
            ll_nodata_h.visibility = View.VISIBLE
            recyclerView2.visibility = View.GONE
        } else {
            recyclerView2.visibility = View.VISIBLE
            ll_nodata_h.visibility = View.GONE
        }
        mCommissionCollection.clear()
        // Commission entries are shown in reverse of the received order
        mCommissionCollection.addAll(collection.reversed())
        mCommissionAdapter.notifyDataSetChanged()
    }

    /**
     * This layout provides title_back, both recycler views, the two buttons and ll_nodata_h used
     * above.
     */
    override fun onGetLayoutResId(): Int = R.layout.activity_withdrawal_detail
}
