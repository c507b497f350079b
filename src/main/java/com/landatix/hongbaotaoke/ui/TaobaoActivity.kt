/*
 * Taobao channel screen whose tabs come from the model. onInit asks TaobaoModel for the
 * first-level categories, and the model answers through onInitFirstClasses on ITaobaoView. That
 * callback builds a pager adapter over the list and binds the tab layout to it, so the tab titles
 * are the category names.
 */
package com.landatix.hongbaotaoke.ui

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.base.BaseActivity
import com.landatix.hongbaotaoke.bean.FirstClassBean
import com.landatix.hongbaotaoke.fragment.TaobaoChildFragment
import com.landatix.hongbaotaoke.models.TaobaoModel
import com.landatix.hongbaotaoke.views.interfaces.ITaobaoView

/** Taobao channel: one tab per first-level category, each a TaobaoChildFragment. */
class TaobaoActivity : BaseActivity(), ITaobaoView {

    override fun getContext(): Context = this

    override fun onGetResId(): Int = R.layout.activity_taobao

    override fun onInit() {
        findViewById<View>(R.id.back_ll).setOnClickListener { finish() }
        findViewById<View>(R.id.title_search).setOnClickListener { SearchActivity.start(this, "1") }
        TaobaoModel(this).requestClasses()
    }

    override fun onInitFirstClasses(collection: List<FirstClassBean>) {
        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // FragmentPagerAdapter calls getItem only for positions that have no fragment yet, so
            // each category's fragment is created once and then kept.
            override fun getItem(position: Int): Fragment = TaobaoChildFragment.newInstance(collection[position])
            override fun getCount(): Int = collection.size
            override fun getPageTitle(position: Int): CharSequence? = collection[position].name
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(pager)
    }
}
