/*
 * Shows a paged list of orders that the user narrows by order type (sendType), time range (time)
 * and status. Each filter change calls presenter.requestHistoryOrder, and the results come back
 * through onInitOrders. That method either replaces or appends to mCollection, the list the
 * adapter draws from. Two popup windows pick time and sendType, tabs pick status, and Enter in the
 * search box calls requestSearchOrder instead. onInitView creates all the lateinit fields, so it
 * must run before any other member touches them.
 */
package com.landatix.hongbaotaoke.views

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.OrderAdapter
import com.landatix.hongbaotaoke.bean.OrderBean
import com.landatix.hongbaotaoke.dialogs.DialogTeam
import com.landatix.hongbaotaoke.models.OrderModel
import com.landatix.hongbaotaoke.models.interfaces.IOrderModel
import com.landatix.hongbaotaoke.views.interfaces.IOrderView
import com.valravel.soft.tbk.view.BView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_order_h.*

import java.util.ArrayList

class orderViewh : BView<IOrderModel>(), IOrderView {

    private val presenter: IOrderModel = OrderModel(this)
    /**
     * Stays -1 until a calendar option is tapped, which sets it to a value from 1 to 5.
     */
    var time = -1
    var sendType = -1
    /**
     * Nothing here changes page, so refreshes and filter changes always request page 1.
     */
    var page = 1
    /**
     * Holds the last page shown. Load-more asks for loadedPage + 1, and onInitOrders moves it
     * forward only when a load-more returns rows.
     */
    private var loadedPage = 1
    lateinit var mDialogTeam: DialogTeam
    lateinit var mCollection: ArrayList<OrderBean>
    lateinit var mAdapter: OrderAdapter
    lateinit var mPopupMoreWindow: PopupWindow
    lateinit var mPopupCalenderWindow: PopupWindow

    override fun getPresenter(): IOrderModel {
        return presenter
    }

    override fun getContext(): Context {
        return this
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.activity_order_h
    }

    //status:-1=全部，1=已付款，2=已结算，3=已失效
    override fun onInitView() {
        // Defaults to 1 when the launching intent carries no sendType. A value of 3 also retitles
        // the screen.
        sendType = intent.getIntExtra("sendType", 1)
        if (sendType == 3) {
            textView101.setText("团队订单")
        }
        val cxt = this
        val contentCalenderView = LayoutInflater.from(cxt).inflate(R.layout.popup_order_calender, null)
        val contentMoreView = LayoutInflater.from(cxt).inflate(R.layout.pup_my_order, null)
        // Measuring with UNSPECIFIED sets measuredWidth before the popup is ever shown, and
        // showPopupMoreWindow uses that width to place it.
        contentMoreView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        mPopupMoreWindow = PopupWindow(contentMoreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopupCalenderWindow = PopupWindow(contentCalenderView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopupMoreWindow.run {
            // Restores full window alpha on dismiss, undoing the 0.5 dimming applied when a popup
            // opens.
            setOnDismissListener { setBgAlpha(1f) }
        }
        mPopupCalenderWindow.run {
            setOnDismissListener { setBgAlpha(1f) }
        }

        // Tab index 0 maps to status -1 (all). Indexes 1 to 3 become the same status numbers.
        mSelectedPos = intent.getIntExtra(EXTRA_SELECTED_INDEX, 0)
        if (mSelectedPos == 0) {
            status = -1
        } else {
            status  =mSelectedPos
        }
        // The first load sends a literal -1 for time and more=false, so the list is replaced.
        presenter.requestHistoryOrder(sendType, status, -1, page, false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // Passes more=true so onInitOrders appends instead of replacing.
                presenter.requestHistoryOrder(sendType, status, time, loadedPage + 1, true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout?) {
                presenter.requestHistoryOrder(sendType, status, time, page, false)
            }
        })
        // The adapter keeps this same list object, so changing it and then calling
        // notifyDataSetChanged updates the screen.
        mCollection = ArrayList()
        mAdapter = OrderAdapter(cxt, mCollection)
        recyclerView.layoutManager = LinearLayoutManager(cxt)
        recyclerView.adapter = mAdapter

        //日历弹窗
        contentCalenderView.findViewById<View>(R.id.tv_cal1).setOnClickListener {
            // Each calendar option stores its time code, closes the popup and reloads page 1 with
            // the other filters unchanged.
            time = 1
            mPopupCalenderWindow.dismiss()
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }
        contentCalenderView.findViewById<View>(R.id.tv_cal2).setOnClickListener {
            time = 2
            mPopupCalenderWindow.dismiss()
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }
        contentCalenderView.findViewById<View>(R.id.tv_cal3).setOnClickListener {
            time = 3
            mPopupCalenderWindow.dismiss()
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }
        contentCalenderView.findViewById<View>(R.id.tv_cal4).setOnClickListener {
            time = 4
            mPopupCalenderWindow.dismiss()
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }
        contentCalenderView.findViewById<View>(R.id.tv_cal5).setOnClickListener {
            time = 5
            mPopupCalenderWindow.dismiss()
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }


        //订单类型弹窗
        contentMoreView.findViewById<View>(R.id.tv_order1).setOnClickListener {
            // Each order-type option replaces sendType and reloads page 1 with the current status
            // and time.
            sendType = 1
            mPopupMoreWindow.dismiss()
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }
        contentMoreView.findViewById<View>(R.id.tv_order2).setOnClickListener {
            sendType = 2
            mPopupMoreWindow.dismiss()
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }
        contentMoreView.findViewById<View>(R.id.tv_order3).setOnClickListener {
            sendType = 3
            mPopupMoreWindow.dismiss()
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }
        contentMoreView.findViewById<View>(R.id.tv_order4).setOnClickListener {
            sendType = 4
            mPopupMoreWindow.dismiss()
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }

        imageView22.setOnClickListener {
            finish()
        }
        imageView24.setOnClickListener {
            this.showPopupCalenderWindow()
        }
        imageView23.setOnClickListener {
            this.showPopupMoreWindow()
        }

        // Only Enter is consumed. Empty text returns without a request. Whitespace-only text
        // passes the check and is trimmed before sending, and the search always asks for page 1
        // with more=false.
        editText4.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    val search = editText4.text.toString()
                    if (TextUtils.isEmpty(search)) {
                        return@setOnKeyListener true
                    } else {
                        val term = search.trim()
                        presenter.requestSearchOrder(sendType, time, term, status, 1, false)
                        return@setOnKeyListener true
                    }
                }
            }
            return@setOnKeyListener false
        }

        tabLayout.run {
            // Tags equal the tab index, which onTabSelected turns into status: 0 becomes -1, and 1
            // to 3 stay as they are.
            addTab(newTab().setText("全部").setTag(0))
            addTab(newTab().setText("已付款").setTag(1))
            addTab(newTab().setText("已结算").setTag(2))
            addTab(newTab().setText("已失效").setTag(3))
        }
        tabLayout.addOnTabSelectedListener(mOnTabSelectedListener)
        // The !! throws if the extra index is outside 0 to 3. For an index from 1 to 3, select()
        // fires onTabSelected and issues a second history request. Tab 0 is already selected once
        // added, so selecting it again reaches the empty onTabReselected.
        val tab = tabLayout.getTabAt(mSelectedPos)!!
        tab.select()
        // mDialogTeam is created only when isYunYingShang is false. Otherwise it stays
        // uninitialized, and reading it would throw.
        if (! isYunYingShang) {
            mDialogTeam = DialogTeam(this)
            mDialogTeam.setCancelable(false)
            mDialogTeam.setOkClickListener(View.OnClickListener {
                mDialogTeam.dismiss()
            })
            //调整大小
            val window = mDialogTeam.window!!
            val params = window.attributes
            params.alpha = 1.0f
            // Makes the dialog 90% of the screen width, for example 1080 px becomes 972 px.
            params.width = this.resources.displayMetrics.widthPixels * 9 / 10

            //调整位置
            window.setGravity(Gravity.CENTER)
            window.attributes = params
        }
    }

    /**
     * Both refresh indicators are stopped first, whatever came back. A non-empty append adds rows
     * and advances loadedPage (1 → 2, so the next load-more asks for page 3). A non-empty replace
     * resets the list and sets loadedPage to page. An empty load-more leaves the list and
     * loadedPage untouched. An empty replace clears the list and shows the empty hint.
     */
    override fun onInitOrders(orders: List<OrderBean>, more: Boolean) {
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if (orders.size > 0) {
            if (more) {
                mCollection.addAll(orders)
                loadedPage++
            } else {
                mCollection.clear()
                mCollection.addAll(orders)
                loadedPage = page
            }
            tabLayout.visibility = View.VISIBLE
            linearLayout2.visibility = View.VISIBLE
            mAdapter.notifyDataSetChanged()
            notEmpty(true)
        } else {
            if (!more) {
                mCollection.clear()
                loadedPage = page
                mAdapter.notifyDataSetChanged()
                notEmpty(false)
            }
            tabLayout.visibility = View.VISIBLE
            linearLayout2.visibility = View.VISIBLE
        }
    }

    //重置成全部
    var mSelectedPos: Int = 0

    /**
     * Turns the selected tab's tag into the shared status and reloads with the current sendType
     * and time.
     */
    val mOnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        /**
         * 当Tab选定时调用
         * @param tab
         */
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The cast relies on the Int tags set when the tabs were added.
            mSelectedPos = tab.tag as Int
            when (mSelectedPos) {
                0 -> {
                    status = -1
                }
                1 -> {
                    status = 1
                }
                2 -> {
                    status = 2
                }
                3 -> {
                    status = 3
                }
            }
            presenter.requestHistoryOrder(sendType, status, time, page, false)
        }

        /**
         * 当Tab未选定时调用
         * @param p0
         */
        override fun onTabUnselected(p0: TabLayout.Tab?) {

        }

        /**
         * 当Tab已经选定，又一次被点击选中时调用
         * @param p0
         */
        override fun onTabReselected(p0: TabLayout.Tab?) {

        }
    }

    fun showPopupMoreWindow() {
        // 设置PopupWindow可触摸
        this.mPopupMoreWindow.setTouchable(true)
        // 设置非PopupWindow区域可触摸
        this.mPopupMoreWindow.setOutsideTouchable(true)
        this.mPopupMoreWindow.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.transparent)))
        // Calling this again while the popup is open closes it instead, so the button works as a
        // toggle.
        if (this.mPopupMoreWindow.isShowing()) {
            this.mPopupMoreWindow.dismiss()
        } else {
            setBgAlpha(0.5f)
            // The x offset is the screen width minus the popup width minus 20 px. With a 1080 px
            // screen and a 300 px popup, that gives 760.
            val width = getDisplayMetrics().widthPixels - mPopupMoreWindow.contentView.measuredWidth
            this.mPopupMoreWindow.showAsDropDown(linearLayout, width - 20, 0)
        }
    }

    fun showPopupCalenderWindow() {
        // 设置PopupWindow可触摸
        this.mPopupCalenderWindow.setTouchable(true)
        // 设置非PopupWindow区域可触摸
        this.mPopupCalenderWindow.setOutsideTouchable(true)
        this.mPopupCalenderWindow.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.transparent)))
        if (this.mPopupCalenderWindow.isShowing()) {
            this.mPopupCalenderWindow.dismiss()
        } else {
            setBgAlpha(0.5f)
            // Same placement as the more popup, using this popup's own measuredWidth.
            val width = getDisplayMetrics().widthPixels - mPopupCalenderWindow.contentView.measuredWidth
            this.mPopupCalenderWindow.showAsDropDown(linearLayout, width - 20, 0)
        }
    }

    fun dismissPopupMoreWindow() {
        // Checks isShowing first, so calling this while the popup is closed does nothing.
        if (this.mPopupMoreWindow.isShowing()) {
            this.mPopupMoreWindow.dismiss()
        }
    }

    fun dismissPopupCalenderWindow() {
        if (this.mPopupCalenderWindow.isShowing()) {
            this.mPopupCalenderWindow.dismiss()
        }
    }

    /**
     * Fills a new DisplayMetrics from the default display each time it is called.
     */
    fun getDisplayMetrics(): DisplayMetrics {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return dm
    }

    /**
     * Changes the alpha of the activity window itself, not a separate overlay, so the whole screen
     * behind the popup fades.
     */
    fun setBgAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // lp is the window's own attributes object, so assigning it back applies the changed
        // alpha.
        window.attributes = window.attributes
    }

    /*
    显示或隐藏空列表提示
     */
    fun notEmpty(condition: Boolean) {
        // true means the list has rows, so the empty-state image and text are hidden.
        if (condition) {
            imageView4.visibility = View.GONE
            textView10.visibility = View.GONE
        } else {
            imageView4.visibility = View.VISIBLE
            textView10.visibility = View.VISIBLE
        }
    }

    /**
     * Fields here are shared by every instance of the activity. status outlives a single screen,
     * which is why onInitView sets it again each time.
     */
    companion object {
        var isYunYingShang = false
        var status = -1
        val EXTRA_SELECTED_INDEX = "EXTRA_SELECTED_INDEX"

        /**
         * Only the tab index is put in the intent, so the screen opens with sendType 1.
         */
        fun newIntent(context: Context, selectPos: Int): Intent {
            val intent = Intent(context, orderViewh::class.java)
            intent.putExtra(EXTRA_SELECTED_INDEX, selectPos)
            return intent
        }
    }
}
