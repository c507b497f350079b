/*
 * Shows a paged, pull-to-refresh list of goods split into tabs: a fixed "全部" tab followed by one
 * tab per category from JDModel, which is given this activity as its view. onInit sets up the
 * window, list and click handlers and asks for categories; onInitFirstClasses builds the tabs and
 * loads the first page; onInitGoodsCollection takes each page of results. The field classes
 * carries the chosen category name from tab selection into later refresh and load-more calls.
 */
package com.landatix.hongbaotaoke.views

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.GooodsPddAdapter
import com.landatix.hongbaotaoke.base.BaseActivity
import com.landatix.hongbaotaoke.bean.FirstClassBean
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.models.JDModel
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity
import com.landatix.hongbaotaoke.ui.SearchActivity
import com.landatix.hongbaotaoke.utils.DetailBean
import com.landatix.hongbaotaoke.utils.StatusBarUtil
import com.landatix.hongbaotaoke.views.interfaces.IJDView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class JDView : BaseActivity(), IJDView {

    companion object {

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so the screen can be opened from any Context, including a
         * non-Activity one such as an application context.
         */
        fun start(cxt: Context) {
            val intent = Intent(cxt, JDView::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            cxt.startActivity(intent)
        }

    }

    override fun onGetContext(): Context = this

    lateinit var mAdapter: GooodsPddAdapter
    val model: JDModel = JDModel(this)


    /**
     * Set in onInitFirstClasses to the first category's taobao value; stays 1 when the category
     * list is empty.
     */
    var mTaobao = 1
    /**
     * Name of the most recently selected category tab; null until one is picked, and while null,
     * paging on a category tab requests nothing.
     */
    var classes: String? = null
    override fun onInit() {

        // Makes the status bar transparent and lays content out beneath it with dark icons, then
        // pushes the header down by the status bar height so it is not covered.
        if (Build.VERSION.SDK_INT >= 23)
            window.statusBarColor = resources.getColor(R.color.transparent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option

            val linearLayout3 = findViewById<LinearLayout>(R.id.linearLayout3)
            linearLayout3.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        }

        mAdapter = GooodsPddAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val recyclerView2 = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView2.adapter = mAdapter

        val titleSearch = findViewById<LinearLayout>(R.id.title_search)
        titleSearch.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                SearchActivity.start(this@JDView,"2")
            }
        })
        val ll = findViewById<LinearLayout>(R.id.back_ll)
        ll.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
              finish()
            }
        })

        // Turns the tapped item into a DetailBean for the detail screen; items of type 2 are also
        // flagged nonTb.
        mAdapter.setOnClickListener(object : IOnClickListener<GoodsBean> {
            override fun onClick(any: GoodsBean) {
                val bean = DetailBean()
                bean.itemId = any.item_id.toString()
                bean.type = any.type
                bean.img = any.img
                if (any.type == 2)
                    bean.nonTb = true

                val intent = GoodsDetailActivity.newIntent(baseContext, bean)
                startActivity(intent)
            }
        })
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Tab 0 uses the requestCollection(Boolean, Int) overload with 2; other tabs pass the
        // stored category name. The Boolean is false for a refresh and true for load-more,
        // matching the more flag in onInitGoodsCollection.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
                if (tabLayout.selectedTabPosition == 0)
                    model.requestCollection(true, 2)
                else
                    if (classes != null)
                        model.requestCollection(classes!!, true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout?) {
                val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
                if (tabLayout.selectedTabPosition == 0)
                    model.requestCollection(false, 2)
                else
                    if (classes != null)
                        model.requestCollection(classes!!, false)
            }
        })

        // Starts the category request; tabs are built in onInitFirstClasses.
        model.requestClasses()
    }


    override fun onInitFirstClasses(collection: List<FirstClassBean>) {
        // Position 0 is the only tab tagged with a String; every other tab carries its
        // FirstClassBean, which is why onTabSelected casts the tag only after ruling out position
        // 0.
        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("全部").setTag("全部"))

        collection.forEach {
            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText(it.name).setTag(it))
        }
        // Added after the tabs, so the automatic selection of the first added tab fires no
        // callback; the explicit request at the end of this method covers that first load.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {


            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                if (p0 == null)
                    return
                if (p0.position == 0) {
                    model.requestCollection(false, 2)
                    return
                }
                // The request is sent before classes is updated, so paging uses the new category
                // only from this point on.
                val it = p0.tag as FirstClassBean
                model.requestCollection(it.name!!, false)
                classes = it.name

            }
        })
        if (collection.isNotEmpty())
            mTaobao = collection[0].taobao!!
        // Loads the first page of the "全部" tab.
        model.requestCollection(false, 2)
    }

    /**
     * Stops both the refresh and load-more indicators, then replaces the list when more is false
     * or appends when true; for example, a refresh returning 20 items leaves 20, and a following
     * load-more of 20 leaves 40.
     */
    override fun onInitGoodsCollection(collection: List<GoodsBean>, more: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (!more)
            mAdapter.clear()
        mAdapter.addAll(collection)
    }

    override fun onGetResId(): Int {
        return R.layout.activity_jd;
    }
}
