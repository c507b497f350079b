/*
 * Shows a list of fans with a team count, and lets the user search it by phone number, pull to
 * refresh, page in more rows and open one fan's detail screen. Each of these calls
 * presenter.requestFanInfo with a loadMore flag and a keyword, and the presenter answers through
 * onInitFanInfo, which either appends to the adapter or replaces its contents.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.MyFansAdapter
import com.landatix.hongbaotaoke.bean.FanBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.models.FanModel
import com.landatix.hongbaotaoke.models.interfaces.IFanModel
import com.landatix.hongbaotaoke.views.interfaces.IFanView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.valravel.soft.tbk.view.BView
import kotlinx.android.synthetic.main.activity_my_fans.*

class MyFansActivity : BView<IFanModel>(), IFanView {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MyFansActivity::class.java)
        }
    }

    // The presenter gets this activity as its view, so its results come back to onInitFanInfo;
    // getPresenter hands out this same instance.
    private val presenter: IFanModel = FanModel(this)

    override fun getPresenter() = presenter

    override fun getContext(): Context = this@MyFansActivity

    override fun onInitView() {
        imageView30.setOnClickListener {
            finish()
        }

        // A pull-to-refresh empties the list at once and reloads the first page with no keyword.
        recyclerView.setRefreshListener {
            mAdapter.clear()
            presenter.requestFanInfo(false, "")
        }

        et_phone.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                try {
                    // Only the key-up of Enter triggers a search, so one press sends one request.
                    if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                        presenter.requestFanInfo(false, et_phone.text.toString())
                    }
                } catch (e: Exception) {
                }
                // Returning false leaves the key event unconsumed, so the text field still handles
                // it normally.
                return false
            }
        })

        presenter.requestFanInfo(false, "")
        mAdapter = MyFansAdapter(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter

        mAdapter.setOnClickListener(object : IOnClickListener<FanBean>{
            override fun onClick(any: FanBean) {
                MyFansItemActivity.start(this@MyFansActivity,any)
            }

        })
        mAdapter.setMore(R.layout.view_more_progress, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreClick() {
            }

            override fun onMoreShow() {
                // More rows are requested only when the adapter already holds more than one row;
                // otherwise the loading footer is stopped.
                if (mAdapter.count > 1)
                    presenter.requestFanInfo(true, "")
                else
                    mAdapter.stopMore()
            }

        })
    }

    // With loadMore true, a non-empty page is appended and an empty one stops the footer. With
    // loadMore false, the list is cleared first, and an empty result also stops the footer.
    override fun onInitFanInfo(bean: List<FanBean>, teamCount: Int, loadMore: Boolean){
        if (loadMore)
            if (bean.size > 0)
                mAdapter.addAll(bean)
            else
                mAdapter.stopMore()
        else
            if (bean.size > 0) {
                mAdapter.clear()
                mAdapter.addAll(bean)
            }else{
                mAdapter.clear()
                mAdapter.stopMore()
            }

        tv_fans_num.text = "团队人数: $teamCount"
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.activity_my_fans
    }

    // This is assigned in onInitView, and both onInitFanInfo and the listeners use it.
    lateinit var mAdapter: MyFansAdapter
}
