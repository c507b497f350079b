/*
 * A paged two-column goods grid. loadData starts from default COUPON_TAB params, lets the query
 * extra passed to start() replace any of them, adds the page number and loads through
 * HttpRequest.BeginGet. Pull-to-refresh asks for page 1 and replaces the list; load-more asks for
 * the next page and appends. A failed load-more steps page back, so the next try asks for the same
 * page again. Tapping a product opens GoodsDetailActivity with its id, image and type.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.GoodsAdapter1
import com.landatix.hongbaotaoke.base.BaseActivity
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.utils.DetailBean
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valravel.soft.tbkcommon.network.HttpRequest
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * A goods list opened from a home route "landatix://list?<COUPON_TAB params>" (e.g. ?search=type:1;tag:3):
 * the route's params are sent to COUPON_TAB, by default the best sellers of Taobao.
 */
class HotSalesActivity : BaseActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets cxt be a non-activity context. The params in i are read only
         * after a '?', as in "?search=type:1;tag:3".
         */
        fun start(cxt: Context, title: String, i: String) {
            val intent = Intent(cxt, HotSalesActivity::class.java).putExtra("title", title).putExtra("query", i)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            cxt.startActivity(intent)
        }
    }

    private lateinit var adapter: GoodsAdapter1
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * The last page requested, counted from 1.
     */
    private var page = 1

    override fun onGetResId(): Int = R.layout.activity_hot_sales

    override fun onInit() {
        findViewById<TextView>(R.id.Title_tv).text = intent.getStringExtra("title")
        findViewById<View>(R.id.back_ll).setOnClickListener { finish() }
        adapter = GoodsAdapter1(this)
        adapter.setOnClickListener(object : IOnClickListener<GoodsBean> {
            override fun onClick(any: GoodsBean) {
                val bean = DetailBean()
                // A null item_id becomes an empty id, and img falls back to pic_url.
                bean.itemId = any.item_id ?: ""
                bean.img = any.img ?: any.pic_url
                bean.type = any.type
                startActivity(GoodsDetailActivity.newIntent(this@HotSalesActivity, bean))
            }
        })
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Both directions go through loadData, which decides from its flag whether to reset or
            // advance.
            override fun onRefresh(refreshLayout: RefreshLayout) = loadData(false)
            override fun onLoadMore(refreshLayout: RefreshLayout) = loadData(true)
        })
        // The first load happens here, as a refresh of page 1.
        loadData(false)
    }

    private fun loadData(more: Boolean) {
        // A refresh resets to 1. Load-more advances before the request, so page 2 becomes 3
        // whether or not the load succeeds.
        page = if (more) page + 1 else 1
        val map = LinkedHashMap<String, String>()
        map["search"] = "type:1"
        map["searchJoin"] = "and"
        map["orderBy"] = "volume"
        map["sortedBy"] = "desc"
        val route = Uri.parse("landatix://list" + (intent.getStringExtra("query") ?: ""))
        // A route param replaces the default of the same name, and a null value is stored as
        // empty. For example, ?search=type:1;tag:3 replaces search and keeps searchJoin, orderBy
        // and sortedBy.
        for (name in route.queryParameterNames) map[name] = route.getQueryParameter(name) ?: ""
        // page is set after the route params, so the route cannot override it.
        map["page"] = page.toString()
        HttpRequest.BeginGet(UrlBean.COUPON_TAB, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                refreshLayout.finishRefresh()
                // Both finish calls are made because either a refresh or a load-more may be
                // running.
                refreshLayout.finishLoadMore()
                try {
                    val array = JSONObject(result).getJSONObject("data").getJSONArray("data")
                    val goods = (0 until array.length()).map { Gson().fromJson(array.getString(it), GoodsBean::class.java) }
                    // The list is cleared only after a successful parse, so a failed refresh keeps
                    // the old goods on screen.
                    if (!more) adapter.clear()
                    adapter.addAll(goods)
                    // An empty page marks the end of the list. A non-empty one, such as a later
                    // refresh, lifts that mark again.
                    refreshLayout.setNoMoreData(goods.isEmpty())
                } catch (e: Exception) {
                    // A reply that doesn't parse undoes the page step, just like a network
                    // failure.
                    if (more) page--
                    e.printStackTrace()
                }
            }

            override fun onFailed() {
                // Stepping back means the next load-more asks for the same page again.
                if (more) page--
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // The spinners stop before the toast, so the list can be pulled again right away.
                ToastUtils.showShortToast(this@HotSalesActivity, R.string.net_request_failed)
            }
        })
    }
}
