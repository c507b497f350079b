/*
 * Shows a paged, filterable list of the user's order history in an activity built on BView, with
 * an OrderModel presenter fetching the data. onInitView reads the intent extras, builds two popup
 * menus and wires refresh, load-more, tabs, search and item clicks, then issues the first request.
 * Every filter change calls presenter.requestHistoryOrder with the current sendType, status and
 * time. The presenter answers through onInitOrders, which appends to or replaces mCollection, a
 * list the OrderAdapter shares by reference. Filter state lives in instance fields plus the
 * companion's status, which every instance shares.
 */
package com.landatix.hongbaotaoke.views

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.OrderAdapter
import com.landatix.hongbaotaoke.bean.OrderBean
import com.landatix.hongbaotaoke.dialogs.DialogTeam
import com.landatix.hongbaotaoke.models.OrderModel
import com.landatix.hongbaotaoke.models.interfaces.IOrderModel
import com.landatix.hongbaotaoke.ui.MyOrderDetailsActivity
import com.landatix.hongbaotaoke.ui.RetrieveOrderActivity
import com.landatix.hongbaotaoke.views.interfaces.IOrderView
import com.valravel.soft.tbk.view.BView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.io.Serializable

class OrderView : BView<IOrderModel>(), IOrderView {
        /**
         * Both refresh indicators are finished first. With more = true the page is appended, and
         * an empty page shows the placeholder only if nothing was loaded before. Otherwise the
         * list is replaced and loadedPage is reset to page (1), so the next load-more asks for
         * page 2. Example: after pages 1 to 3 are loaded, loadedPage is 3, and a refresh puts it
         * back to 1.
         */
        override fun onInitOrders(orders: List<OrderBean>, more: Boolean) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if(more){
                if(orders.isNotEmpty()){
                    mCollection.addAll(orders)
                    notEmpty(true)
                } else if(mCollection.size < 1) {
                    notEmpty(false)
                }
            } else {
                loadedPage = page
                mCollection.clear()
                if(orders.isNotEmpty()){
                    notEmpty(true)
                    mCollection.addAll(orders)
                } else {
                    notEmpty(false)
                }
            }
            mAdapter.notifyDataSetChanged()
        }

        /**
         * Returns the activity itself, so every `context` used in onInitView is this activity.
         */
        override fun getContext(): Context {
            return this
        }

        companion object {

            /**
             * The index becomes mSelectedPos in onInitView, where 0 maps to status -1 and 1 to 3
             * pass through unchanged.
             */
            fun newIntent(context: Context, selectPos: Int): Intent {
                val intent = Intent(context, OrderView::class.java)
                intent.putExtra(EXTRA_SELECTED_INDEX, selectPos)
                return intent
            }

            val EXTRA_SELECTED_INDEX = "EXTRA_SELECTED_INDEX"

            /**
             * Companion fields are shared by all instances and outlive each screen; onInitView and
             * tab selection overwrite status.
             */
            var status = -1
            var isYunYingShang = false
        }
        /**
         * Created with this view so the presenter can report results back through onInitOrders.
         */
        private val presenter: IOrderModel = OrderModel(this)
        override fun getPresenter() = presenter

        /**
         * These lateinit fields are assigned in onInitView; reading one earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mPopupMoreWindow: PopupWindow
        lateinit var mPopupCalenderWindow: PopupWindow
        lateinit var mDialogTeam: DialogTeam

        lateinit var mAdapter: OrderAdapter
        lateinit var mCollection: ArrayList<OrderBean>

        /**
         * Requests send -1 until a calendar option sets a value from 1 to 5.
         */
        var time = -1
        var sendType = -1
        var page = 1
        /**
         * Page most recently requested by load-more; it is incremented before each load-more call.
         */
        private var loadedPage = 1
        override fun onGetLayoutResId(): Int {
            return R.layout.activity_order
        }

        override fun onInitView() {
            // Overwrites the -1 default, falling back to 1 when the extra is absent.
            sendType = intent.getIntExtra("sendType", 1)
            val calenderView = LayoutInflater.from(context).inflate(R.layout.popup_order_calender, null)
            val moreView = LayoutInflater.from(context).inflate(R.layout.pup_my_order, null)
            // Zero measure specs mean UNSPECIFIED, so measuredWidth is filled in before
            // showPopupMoreWindow uses it for the x offset.
            moreView.measure(0, 0)
            // The final true makes the popup focusable, so it takes input while shown.
            mPopupMoreWindow = PopupWindow(moreView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true)

            mPopupCalenderWindow = PopupWindow(calenderView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true)

            // Undoes the 0.5 dim applied when either popup is shown.
            mPopupMoreWindow.setOnDismissListener {
                setBgAlpha(1f)
            }

            mPopupCalenderWindow.setOnDismissListener {
                setBgAlpha(1f)
            }

            mSelectedPos = intent.getIntExtra(EXTRA_SELECTED_INDEX, 0)
            // Tab index 0 means no status filter (-1); other indices are sent as the status
            // itself.
            status = if(mSelectedPos == 0){
                -1
            } else {
                mSelectedPos
            }
            // The first fetch always sends time -1 and page 1.
            presenter.requestHistoryOrder(sendType, status, -1, page, false)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout?) {
                    // Keeps the current filters and asks for the next page; the result is appended
                    // because more is true.
                    presenter.requestHistoryOrder(sendType,  status, time, ++loadedPage, true)
                }

                override fun onRefresh(refreshLayout: RefreshLayout?) {
                    // Reloads page 1 with the current filters and replaces the list.
                    presenter.requestHistoryOrder(sendType,  status, time, page, false)
                }
            })

            mCollection =ArrayList()
            // The adapter holds this same list instance, so changes made in onInitOrders show
            // after notifyDataSetChanged.
            mAdapter = OrderAdapter(this, mCollection)
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

            mAdapter.setOnItemClickListener(object: OrderAdapter.OnItemClickListener{
                override fun click(i: Int) {
                    val intent = Intent(context, MyOrderDetailsActivity::class.java)
                    // Passes the tapped order's id as the "id" extra.
                    intent.putExtra("id", mCollection[i].id as Serializable?)
                    startActivity(intent)
                }

            })

            // Each calendar option stores its number in time, closes the popup and reloads page 1
            // with sendType and status kept.
            calenderView.findViewById<View>(R.id.tv_cal1).setOnClickListener {
                time = 1
                mPopupCalenderWindow.dismiss()
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }

            calenderView.findViewById<View>(R.id.tv_cal2).setOnClickListener {
                time = 2
                mPopupCalenderWindow.dismiss()
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }

            calenderView.findViewById<View>(R.id.tv_cal3).setOnClickListener {
                time = 3
                mPopupCalenderWindow.dismiss()
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }

            calenderView.findViewById<View>(R.id.tv_cal4).setOnClickListener {
                time = 4
                mPopupCalenderWindow.dismiss()
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }

            calenderView.findViewById<View>(R.id.tv_cal5).setOnClickListener {
                time = 5
                mPopupCalenderWindow.dismiss()
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }

            // Each option stores its number in sendType, closes the popup and reloads page 1 with
            // status and time kept.
            moreView.findViewById<View>(R.id.tv_order1).setOnClickListener {
                sendType = 1
                mPopupMoreWindow.dismiss()
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }
            moreView.findViewById<View>(R.id.tv_order2).setOnClickListener {
                sendType = 2
                mPopupMoreWindow.dismiss()
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }
            moreView.findViewById<View>(R.id.tv_order3).setOnClickListener {
                sendType = 3
                mPopupMoreWindow.dismiss()
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }
            moreView.findViewById<View>(R.id.tv_order4).setOnClickListener {
                sendType = 4
                mPopupMoreWindow.dismiss()
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }

            findViewById<ImageView>(R.id.imageView22).setOnClickListener {
                finish()
            }

            findViewById<ImageView>(R.id.imageView23).setOnClickListener {
                startActivity(Intent(this, RetrieveOrderActivity::class.java))
            }

            // Enter starts a search for page 1 with the trimmed text and the current filters;
            // empty text still consumes Enter, while other keys return false so the EditText
            // handles them.
            findViewById<EditText>(R.id.editText4).setOnKeyListener(object: View.OnKeyListener{
                override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                    if(p1 == KeyEvent.KEYCODE_ENTER){
                        val text = findViewById<EditText>(R.id.editText4).text.toString()
                        if(TextUtils.isEmpty(text)){
                            return true
                        }
                        presenter.requestSearchOrder(sendType, time, text.trim(), status, 1, false)
                        return true
                    }
                    return false
                }
            } )

            // Tags 0 to 3 are read back in onTabSelected as the tab index.
            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("全部").setTag(0))
            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("已付款").setTag(1))
            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("已结算").setTag(2))
            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("已失效").setTag(3))
            findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(mOnTabSelectedListener)

            // TabLayout selects the first added tab automatically, before the listener exists. So
            // selecting index 0 only fires onTabReselected, which does nothing, while any other
            // index fires onTabSelected and sends one more request.
            var tabAt = findViewById<TabLayout>(R.id.tabLayout).getTabAt(mSelectedPos)
            tabAt!!.select()
        }

        var mSelectedPos = 0
        val mOnTabSelectedListener : TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tags are only ever set to Ints 0 to 3, so the cast holds for these tabs.
                mSelectedPos = tab.tag as Int
                when(mSelectedPos){
                    0 -> status = -1
                    1 -> status = 1
                    2 -> status = 2
                    3 -> status = 3
                }
                // A tab change keeps sendType and time and reloads page 1.
                presenter.requestHistoryOrder(sendType,  status, time, page, false)
            }
        }

         /**
          * Acts as a toggle: a second call while showing dismisses the popup. The transparent
          * background, together with outside touch, lets a tap outside close it.
          */
         fun showPopupMoreWindow() {

             mPopupMoreWindow.setTouchable(true)
             mPopupMoreWindow.setOutsideTouchable(true)

             val dw = ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
             mPopupMoreWindow.setBackgroundDrawable(dw)

             if (mPopupMoreWindow.isShowing) {
                 mPopupMoreWindow.dismiss()
             } else {
                 setBgAlpha(0.5f)
                 val location = findViewById<View>(R.id.tv_title)
                 // The x offset is measured from the anchor's left edge. Example: with a 1080 px
                 // screen and a 300 px popup the offset is 1080 - 300 - 20 = 760, so for an anchor
                 // at the left edge the popup ends 20 px from the right edge.
                 mPopupMoreWindow.showAsDropDown(location, getDisplayMetrics().widthPixels - mPopupMoreWindow.contentView.measuredWidth - 20, 0)
             }
         }

         /**
          * Same toggle and placement as showPopupMoreWindow, using the calendar popup's measured
          * width.
          */
         fun showPopupCalenderWindow() {
             mPopupCalenderWindow.setTouchable(true)
             mPopupCalenderWindow.setOutsideTouchable(true)

             val dw = ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
             mPopupCalenderWindow.setBackgroundDrawable(dw)

             if (mPopupCalenderWindow.isShowing) {
                 mPopupCalenderWindow.dismiss()
             } else {
                 setBgAlpha(0.5f)
                 val location = findViewById<View>(R.id.tv_title)
                 mPopupCalenderWindow.showAsDropDown(location, getDisplayMetrics().widthPixels - mPopupCalenderWindow.contentView.measuredWidth - 20, 0)
             }
         }

         /**
          * Checking isShowing first makes the call a no-op when the popup is hidden.
          */
         fun dismissPopupMoreWindow() {
             if(mPopupMoreWindow.isShowing){
                 mPopupMoreWindow.dismiss()
             }
         }

         fun dismissPopupCalenderWindow() {
             if(mPopupCalenderWindow.isShowing){
                 mPopupCalenderWindow.dismiss()
             }
         }

         /**
          * Reads fresh metrics from the default display on every call.
          */
         fun getDisplayMetrics(): DisplayMetrics {
             val metrics = DisplayMetrics()
             val wm = windowManager
             wm.defaultDisplay.getMetrics(metrics)
             return metrics
         }

         /**
          * Changes the whole window's alpha: 0.5 while a popup shows and 1 on dismiss.
          * FLAG_DIM_BEHIND is added on every call and never cleared here, and reassigning the
          * attributes is what applies the new alpha.
          */
         fun setBgAlpha(alpha: Float) {
             val lp = window.attributes
             lp.alpha = alpha
             window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
             window.attributes = lp
         }

        /**
         * true hides the empty-list image and text, and false shows them.
         */
        fun notEmpty(flag: Boolean){
            if(flag){
                findViewById<ImageView>(R.id.imageView4).visibility = View.GONE
                findViewById<TextView>(R.id.textView10).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.imageView4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textView10).visibility = View.VISIBLE
            }
        }

    }
