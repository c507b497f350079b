/*
 * Shows a pageable list of goods fetched from the coupon endpoint, with a tab bar that filters the
 * list by first-level class. Initialisation wires up the search and back buttons, the RecyclerView
 * with its adapter and the pull-to-refresh layout, then asks the presenter for the classes. The
 * presenter answers through onInitFirstClasses, which builds the tabs and starts the first load.
 * Tab selection, refresh and load-more all go through the loadData overloads, which share the
 * mPage counter and the stored class name, and each response either replaces or extends the
 * adapter's contents.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.GooodsPddAdapter
import com.landatix.hongbaotaoke.bean.FirstClassBean
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.presenter.PDDPresenter
import com.landatix.hongbaotaoke.presenter.interfaces.IPDDPresenter
import com.landatix.hongbaotaoke.ui.interfaces.IPDDView
import com.landatix.hongbaotaoke.utils.DetailBean
import com.landatix.hongbaotaoke.utils.StatusBarUtil
import com.valravel.soft.tbk.view.BView
import com.valravel.soft.tbkcommon.network.HttpRequest
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.rallerel.valravel.toastplus.ToastPlus

import java.util.LinkedHashMap
import java.util.LinkedList

import org.json.JSONObject

/**
 * Implements IPDDView so the presenter can call back into this activity, for example with
 * onInitFirstClasses once the classes arrive.
 */
class PDDActivity : BView<IPDDPresenter>(), IPDDView {


    /**
     * Created with this activity as its view and returned by getPresenter each time, so requests
     * and callbacks share one presenter instance.
     */
    private val presenter : IPDDPresenter = PDDPresenter(this)

    override fun getPresenter(): IPDDPresenter {
        return presenter
    }

    override fun getContext(): Context {
        return this@PDDActivity
    }

    override fun onInitView() {


        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, hence the check. Because content is laid
        // out under the transparent bar, linearLayout3 is padded by the status bar height to keep
        // the header below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            //设置透明状态栏
            window.statusBarColor = resources.getColor(R.color.transparent)
            //设置状态栏字体黑色
            window.decorView.systemUiVisibility = ((View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR))

            findViewById<LinearLayout>(R.id.linearLayout3).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        }


        findViewById<LinearLayout>(R.id.title_search).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    SearchActivity.start(this@PDDActivity, "3");

                }
            }
        )

        findViewById<LinearLayout>(R.id.back_ll).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    finish()
                }
            }
        )



        mAdapter = GooodsPddAdapter(getContext())
        mList = findViewById(R.id.recyclerView) as RecyclerView

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mList.setNestedScrollingEnabled(false)
        }

        // Uses a vertical, non-reversed list, so new pages appended by loadData appear at the
        // bottom.
        val layoutMan : LinearLayoutManager = LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false)

        mList.layoutManager = layoutMan

        mList.adapter = mAdapter

        mAdapter.setOnClickListener(object : IOnClickListener<GoodsBean>{
            override fun onClick(item: GoodsBean) {
                // Only the image, id and type are copied into DetailBean. item_id!! throws a
                // NullPointerException if the clicked item has no id.
                var detailBean : DetailBean = DetailBean()

                detailBean.img = item.img
                detailBean.itemId = item.item_id!!

                detailBean.type = item.type
                val intent : Intent = GoodsDetailActivity.newIntent(getContext() ,detailBean)
                startActivity(intent)

            }
        })

        // Position 0 is the "全部" tab and uses the unfiltered loadData, while any other tab reuses
        // the name stored in classes. If classes is still null, the gesture sends no request and
        // this listener does not finish the indicator.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object  : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition == 0) {
                    loadData(false)
                }else {
                    if(classes != null){
                        loadData(false, classes!!)
                    }
                }
            }

            // loadData increments mPage when more is true, so successive gestures request page 2,
            // then page 3. The counter is shared by all tabs and is reset to 1 by any load that is
            // not a load-more.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition == 0) {
                    loadData(true)
                }else {
                    if(classes != null){
                        loadData(true, classes!!)
                    }
                }
            }
        })

        // Tabs and the first data load wait for the presenter to call onInitFirstClasses.
        presenter.requestClasses()

    }

    /**
     * Tab 0 is tagged with a String and every later tab with its FirstClassBean, so onTabSelected
     * casts the tag only for positions above 0. The listener is attached after the tabs are added,
     * so it receives no callback for the first tab's automatic selection, and the initial load is
     * made explicitly at the end.
     */
    override fun onInitFirstClasses(collection: List<FirstClassBean>) {

        findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("全部").setTag("全部"))

        for (bean : FirstClassBean in collection){
            findViewById<TabLayout>(R.id.tabLayout).addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText(bean.name).setTag(bean))
        }
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                p0?.let {
                    try {
                        if (it.position == 0) {
                            loadData(false)
                        }else {
                            // The cast and bean.name!! sit inside the try, so a wrong tag or a
                            // missing name prints a stack trace instead of crashing. classes is
                            // set after the request is started and is then used by refresh and
                            // load-more on this tab.
                            val bean : FirstClassBean = it.tag as FirstClassBean
                            loadData(false, bean.name!!)
                            classes = bean.name

                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }

                }
            }
        })
        // Reads the first class's taobao value; the !! throws if it is null. mTaobao is otherwise
        // written and read only by the Int overload of loadData.
        mTaobao = collection[0].taobao!!

        // Initial page-1 load for the "全部" tab.
        loadData(false)
    }

    var mTaobao : Int = 0;
    /**
     * Name of the last selected class tab, sent as q by refresh and load-more on tabs other than
     * 0. It stays null until a class tab has been selected once.
     */
    var classes : String? = null
    /**
     * Page sent as the page parameter. It starts at 1, every overload resets it to 1 on a fresh
     * load and adds 1 on a load-more.
     */
    var mPage : Int = 1
    lateinit var mList : RecyclerView
    lateinit var mAdapter: GooodsPddAdapter

    internal fun loadData(more : Boolean, taobao : Int){
        // Stores the category in mTaobao before building the query, then pages the same way as the
        // other overloads.
        mTaobao = taobao
        if (more) {
            mPage += 1
        }else{
            mPage = 1
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        map.put("search","cat:"+ mTaobao + ";type:3")
        map.put("searchJoin","and")
        map.put("orderBy","id")
        map.put("sortedBy","desc")
        map.put("page",""+mPage.toString())
        map.put("search","type:3")
        map.put("sort","2")
        map.put("type","3")
        HttpRequest.BeginGet(UrlBean.COUPON_TAB, map, object : IReceivedListener<String> {
            override fun onSucceed(data: String) {
                try {
                    Log.e("111111111111PDD",data)
                    data.let {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        val jsonObject = JSONObject(it)
                        val dataObject = jsonObject.optJSONObject("data")
                        val array = dataObject.optJSONArray("data")

                        val gsonList : MutableList<GoodsBean> = LinkedList<GoodsBean>()
                        for (i in 0 until array.length()){
                            val bean = array.optString(i)
                            gsonList.add(Gson().fromJson(bean, GoodsBean::class.java))
                        }
                        if (more)
                            mAdapter.addAll(gsonList)
                        else{
                            mAdapter.clear()
                            mAdapter.addAll(gsonList)
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }

            override fun onFailed() {
                ToastPlus.show(getContext(), getString(R.string.net_request_failed), Gravity.CENTER, false)
            }
        })
    }
    /**
     * Filters by class name through the q parameter instead of a search filter. The other
     * parameters match loadData(Boolean), and paging follows the same rule.
     */
    internal fun loadData(more : Boolean, name : String){
        if (more) {
            mPage += 1
        }else{
            mPage = 1
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        map.put("searchJoin","and")
        map.put("orderBy","id")
        map.put("sortedBy","desc")
        map.put("page",""+mPage.toString())
        map.put("sort","2")
        map.put("type","3")
        map.put("q",name)
        HttpRequest.BeginGet(UrlBean.COUPON_TAB, map, object : IReceivedListener<String> {
            override fun onSucceed(data: String) {
                try {
                    Log.e("111111111111PDD",data)
                    // Both indicators are finished before parsing, so they stop even if the JSON
                    // below throws.
                    data.let {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        val jsonObject = JSONObject(it)
                        val dataObject = jsonObject.optJSONObject("data")
                        // optJSONObject returns null when "data" is missing, which makes this call
                        // throw a NullPointerException; the catch below prints it and leaves the
                        // adapter unchanged.
                        val array = dataObject.optJSONArray("data")

                        val gsonList : MutableList<GoodsBean> = LinkedList<GoodsBean>()
                        for (i in 0 until array.length()){
                            val bean = array.optString(i)
                            gsonList.add(Gson().fromJson(bean, GoodsBean::class.java))
                        }
                        if (more)
                            // Appends for load-more. Otherwise the list is cleared first, so a
                            // refresh after paging to page 3 shows only the new page 1.
                            mAdapter.addAll(gsonList)
                        else{
                            mAdapter.clear()
                            mAdapter.addAll(gsonList)
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }

            override fun onFailed() {
                ToastPlus.show(getContext(), getString(R.string.net_request_failed), Gravity.CENTER, false)
            }
        })
    }

    fun loadData(more : Boolean){
        if (more) {
            mPage += 1
        }else{
            mPage = 1
        }
        val map: MutableMap<String, String> = LinkedHashMap()
        map.put("search","type:3")
        map.put("searchJoin","and")
        map.put("orderBy","id")
        map.put("sortedBy","desc")
        map.put("page",""+mPage.toString())
        map.put("sort","2")
        map.put("type","3")
        // Same response handling as the other overloads, with extra indicator handling on failure.
        HttpRequest.BeginGet(UrlBean.COUPON_TAB, map, object : IReceivedListener<String> {
            override fun onSucceed(data: String) {
                try {
                    data.let {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        val jsonObject = JSONObject(it)
                        val dataObject = jsonObject.optJSONObject("data")
                        // Reads data.data as a JSON array of goods. A missing outer or inner
                        // "data" key ends up in the catch, and nothing is added.
                        val array = dataObject.optJSONArray("data")

                        val gsonList : MutableList<GoodsBean> = LinkedList<GoodsBean>()
                        // Each element is read back as a string with optString and parsed on its
                        // own into a GoodsBean by a new Gson instance.
                        for (i in 0 until array.length()){
                            val bean = array.optString(i)
                            gsonList.add(Gson().fromJson(bean, GoodsBean::class.java))
                        }
                        // With more set, the parsed page is added after the current items.
                        // Otherwise clear followed by addAll replaces the list, as needed after a
                        // refresh or a tab switch.
                        if (more)
                            mAdapter.addAll(gsonList)
                        else{
                            mAdapter.clear()
                            mAdapter.addAll(gsonList)
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }

            // Finishes both indicators before showing the failure toast, so a failed refresh or
            // load-more stops its spinner.
            override fun onFailed() {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                ToastPlus.show(getContext(), getString(R.string.net_request_failed), Gravity.CENTER, false)
            }
        })
    }

    /**
     * Supplies the layout that holds every view looked up by id above, including recyclerView,
     * tabLayout and refreshLayout.
     */
    override fun onGetLayoutResId(): Int {
        return R.layout.activity_pdd
    }
}
