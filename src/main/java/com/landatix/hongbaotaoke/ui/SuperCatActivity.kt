/*
 * Two-pane category browser. One GET fetches the top-level categories, and each one carries its
 * own children, so switching the left selection needs no further request. requestClasses hands the
 * reply to show, which fills classes, builds the left list from their names and shows the children
 * at index 0 in the right grid. Tapping a left item highlights it through the adapter and refills
 * the right grid from classes at that index. Tapping a right item opens a search for its name.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.RecyclerSuperCatLeftAdapter
import com.landatix.hongbaotaoke.adapter.TabClassifyAdapter
import com.landatix.hongbaotaoke.base.BaseActivity
import com.landatix.hongbaotaoke.bean.FirstClassBean
import com.landatix.hongbaotaoke.bean.SecondClassBean
import com.landatix.hongbaotaoke.bean.SuperCatLeftBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.SearchAfterView
import com.valravel.soft.tbkcommon.network.HttpRequest
import org.json.JSONObject
import java.util.LinkedHashMap

/** All Taobao categories: first level on the left, its second level on the right; a second level searches its name. */
class SuperCatActivity : BaseActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context such as the
         * application.
         */
        fun launch(context: Context) {
            val intent = Intent(context, SuperCatActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Filled by show and then indexed by left-list position, so the two lists must stay in the
     * same order.
     */
    private val classes = ArrayList<FirstClassBean>()
    private lateinit var rvLeft: RecyclerView
    private lateinit var rightAdapter: TabClassifyAdapter

    override fun onGetResId(): Int = R.layout.activity_super_cat

    override fun onInit() {
        findViewById<View>(R.id.back_ll).setOnClickListener { finish() }
        rvLeft = findViewById(R.id.rv_left)
        rvLeft.layoutManager = LinearLayoutManager(this)
        val rvRight = findViewById<RecyclerView>(R.id.rv_right)
        // Three columns of second-level items.
        rvRight.layoutManager = GridLayoutManager(this, 3)
        rightAdapter = TabClassifyAdapter(this)
        rightAdapter.setOnCliclListener(object : IOnClickListener<SecondClassBean> {
            override fun onClick(any: SecondClassBean) {
                // A null name becomes an empty search string instead of being passed on as null.
                startActivity(SearchAfterView.newIntent(this@SuperCatActivity, any.name ?: ""))
            }
        })
        rvRight.adapter = rightAdapter
        requestClasses()
    }

    private fun requestClasses() {
        // Asks for parent_id 0 with status 1 and type 1, ordered by the sort field descending;
        // searchJoin "and" combines the search terms.
        val map = LinkedHashMap<String, String>()
        map["search"] = "parent_id:0"
        map["status"] = "1"
        map["type"] = "1"
        map["orderBy"] = "sort"
        map["sortedBy"] = "desc"
        map["searchJoin"] = "and"
        HttpRequest.BeginGet(UrlBean.CAT_TAB, map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                // Any parse failure, including a missing data object, is only printed. The screen
                // then stays empty and shows no message.
                try {
                    show(JSONObject(result))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailed() {
                ToastUtils.showShortToast(this@SuperCatActivity, R.string.net_request_failed)
            }
        })
    }

    private fun show(json: JSONObject) {
        // Only code 1001 counts as success. Any other reply shows the server's message and leaves
        // both lists empty.
        if (json.optInt("code") != 1001) {
            ToastUtils.showShortToast(this, json.optString("message"))
            return
        }
        val array = json.getJSONObject("data").getJSONArray("data")
        // Each array element is turned into its string form and parsed into a FirstClassBean with
        // a fresh Gson.
        for (i in 0 until array.length()) classes.add(Gson().fromJson(array.getString(i), FirstClassBean::class.java))
        // The left list needs only names, so each category maps to a SuperCatLeftBean that carries
        // just its name.
        val leftAdapter = RecyclerSuperCatLeftAdapter(this, classes.map { SuperCatLeftBean().apply { name = it.name } }, 0)
        leftAdapter.setOnItemClickListener(object : RecyclerSuperCatLeftAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                leftAdapter.setNotify(position)
                showChildren(position)
            }

            override fun onLongClick(position: Int) {}
        })
        rvLeft.adapter = leftAdapter
        // With an empty reply the right grid stays empty, because showChildren(0) would index past
        // the end.
        if (classes.isNotEmpty()) showChildren(0)
    }

    private fun showChildren(position: Int) {
        // Clearing first keeps the previous selection's children from piling up. A category whose
        // children list is null shows an empty grid.
        rightAdapter.clear()
        rightAdapter.addAll(classes[position].children ?: emptyList())
    }
}
