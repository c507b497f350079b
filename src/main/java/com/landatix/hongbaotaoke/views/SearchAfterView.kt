/*
 * Shows goods search results for a keyword on one of three platforms. The query text, platform
 * type, sort code and coupon-only flag together form the arguments of every
 * presenter.requestGoodsType call. onInitView reads the "q" and "type" extras, wires the search
 * box, refresh, load-more, sort tabs, coupon switch, layout toggle and platform popup, and then
 * sends the first request. Results return through onReceivedGoods, which fills a one-column list
 * and a two-column grid with the same items, so ll_tab5 can swap between them without a new
 * request. The sort code, grid flag and coupon flag live in the companion object, so every
 * instance shares them, and onInitView resets them.
 */
package com.landatix.hongbaotaoke.views

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.adapter.GoodsItemAdapter
import com.landatix.hongbaotaoke.adapter.NewGoodsLvAdapter
import com.landatix.hongbaotaoke.bean.GoodsBean
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.landatix.hongbaotaoke.models.SearchAfterModel
import com.landatix.hongbaotaoke.models.interfaces.ISearchAfterModel
import com.landatix.hongbaotaoke.ui.GoodsDetailActivity
import com.landatix.hongbaotaoke.utils.DetailBean
import com.landatix.hongbaotaoke.views.interfaces.ISearchAfterView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.valravel.soft.tbk.view.BView
import kotlinx.android.synthetic.main.activity_search_after.*

class SearchAfterView : BView<ISearchAfterModel>(), ISearchAfterView, View.OnClickListener {
    /**
     * 淘宝 "1" //京东 "2" //拼多多 "3"
     */
    var `type` = "1"

    // Backs lv_list, the single-column layout; onReceivedGoods always fills it in step with
    // mHrAdapter.
    lateinit var mAdapter: NewGoodsLvAdapter
    // Backs hr_list, the two-column grid, and receives the same items as mAdapter.
    lateinit var mHrAdapter: GoodsItemAdapter
    // Direction of the price sort, flipped on each ll_tab4 tap. It is not reset in onInitView, but
    // each new instance starts at false, so the first tap gives ascending.
    var mPriceAsc = false
    // Built while the field initializer runs, with this activity as its view, so it already exists
    // when onInitView runs.
    private val presenter: ISearchAfterModel = SearchAfterModel(this)

    override fun getPresenter(): ISearchAfterModel {
        return presenter
    }

    override fun getContext(): Context {
        return this
    }

    override fun onShowToast(message: String) {
        // Logs the message and then repeats the current request with the same query, platform,
        // sort and coupon flag, replacing the list rather than appending to it.
        Log.e("SearchResult", message)
        var key = et_search.text.toString()
        presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setText fires the TextWatcher added in onInitView, which already requests when the text
        // is non-empty. The explicit call below sends a second request for the same keyword.
        et_search.setText(intent!!.getStringExtra("q"))
        presenter.requestGoodsType(type, intent.getStringExtra("q"), mSort, mOnlyCouponShow, false)
    }

    override fun onInitView() {
        // These flags sit in the companion object and outlive the activity, so they are reset here
        // to give each opened screen the default sort, list layout and coupon setting.
        mSort = 0
        mGridNine = false
        mOnlyCouponShow = false
        //接受type
        if (intent.getStringExtra("type") != null) {
            // newIntent never puts a "type" extra, so screens opened through it fall to the "1"
            // branch.
            type = intent.getStringExtra("type")
        } else {
            type = "1"
        }
        //根据type值，设置选择平台类型显示
        when (type) {
            "1" -> {
                ChoseTJP_tv.text = "淘宝"
            }

            "2" -> {
                ChoseTJP_tv.text = "京东"
            }

            "3" -> {
                ChoseTJP_tv.text = "拼多多"
            }
        }
        // Set before the TextWatcher is attached, so filling the box from the extra sends no
        // request by itself; the first request comes at the end of this method.
        et_search.setText(intent.getStringExtra("q"))
        iv_back.setOnClickListener { finish() }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Clearing the box to empty sends no request, so the previous results stay on
                // screen.
                if (s.toString().length > 0) {
                    presenter.requestGoodsType(type, s.toString(), mSort, mOnlyCouponShow, false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Both lists are set up and filled at all times, but only one is visible; ll_tab5 decides
        // which.
        lv_list.setLayoutManager(LinearLayoutManager(getContext()))
        hr_list.setLayoutManager(GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false))
        mAdapter = NewGoodsLvAdapter(getContext())
        mHrAdapter = GoodsItemAdapter(getContext())
        lv_list.setAdapter(mAdapter)
        hr_list.setAdapter(mHrAdapter)
        // A pull to refresh passes loadMore false, so onReceivedGoods clears both adapters before
        // adding the new page.
        lv_list.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                val key = et_search.text.toString()
                presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
            }
        })
        hr_list.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                val key = et_search.text.toString()
                presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
            }
        })
        // When the "more" footer shows, the request passes loadMore true, so the results are
        // appended to the current items instead of replacing them.
        mAdapter.setMore(R.layout.view_more_progress, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                val key = et_search!!.text.toString()
                presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, true)
            }

            override fun onMoreClick() {

            }

        })
        mHrAdapter.setMore(R.layout.view_more_progress, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                val key = et_search!!.text.toString()
                presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, true)
            }

            override fun onMoreClick() {

            }

        })
        // Copies type, img and item_id from the tapped item into a DetailBean, turning item_id
        // into a string, and opens the detail screen with it.
        mAdapter.setOnClickListener(object : IOnClickListener<GoodsBean> {
            override fun onClick(any: GoodsBean) {
                val detailBean = DetailBean()
                detailBean.type = any.type
                detailBean.img = any.img
                detailBean.itemId = any.item_id.toString()
                startActivity(GoodsDetailActivity.newIntent(baseContext, detailBean))
            }

        })

        mHrAdapter.setOnCLickListener(object : IOnClickListener<GoodsBean> {
            override fun onClick(any: GoodsBean) {
                val detailBean = DetailBean()
                detailBean.type = any.type
                detailBean.img = any.img
                detailBean.itemId = any.item_id.toString()
                startActivity(GoodsDetailActivity.newIntent(baseContext, detailBean))
            }
        })

        // Flips the coupon-only flag, swaps the switch image to match, and reloads page one with
        // the new flag.
        iv_switch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mOnlyCouponShow) {
                    iv_switch.setBackgroundResource(R.mipmap.h4_set_button_turnof)
                    mOnlyCouponShow = false
                } else {
                    iv_switch.setBackgroundResource(R.mipmap.h4_set_button_open)
                    mOnlyCouponShow = true
                }
                var key = et_search.text.toString()
                presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)

            }

        })

        ll_tab1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mSort = 1
                var key = et_search.text.toString()
                presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
                // Runs after mSort is set, so setSelected sees the new sort code when it picks the
                // price-tab arrow.
                this@SearchAfterView.onClick(view!!)
            }

        })
        ll_tab2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mSort = 6
                var key = et_search.text.toString()
                presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
                this@SearchAfterView.onClick(view!!)
            }

        })
        ll_tab3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mSort = 2
                var key = et_search.text.toString()
                presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
                this@SearchAfterView.onClick(view!!)
            }

        })
        ll_tab4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Taps alternate the code: the first tap sets mPriceAsc true and mSort 4, showing
                // the up arrow; the second sets it false and mSort 5, showing the down arrow.
                mPriceAsc = !mPriceAsc
                mSort = if (mPriceAsc) {
                    4
                } else {
                    5
                }
                var key = et_search.text.toString()
                presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
                this@SearchAfterView.onClick(view!!)
            }

        })
        //获得竖形的图片
        ll_tab5.setOnClickListener {
            // When mGridNine is true the grid is showing, so this branch switches back to the
            // list. Otherwise it shows the grid. The flag flips afterwards in either case.
            if (mGridNine) {
                var drawable = resources.getDrawable(R.mipmap.shu_image)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_tab5.setCompoundDrawables(null, null, drawable, null)
                hr_list.visibility = View.GONE
                lv_list.visibility = View.VISIBLE
            } else {
                var drawable = resources.getDrawable(R.mipmap.heng_image)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_tab5.setCompoundDrawables(null, null, drawable, null)
                lv_list.visibility = View.GONE
                hr_list.visibility = View.VISIBLE
            }
            mGridNine = !mGridNine
        }

        // Removes each "20%" substring from the query used for this first request only; the text
        // in the box is left as it is.
        var key = et_search.text.toString().replace("20%", "")
        presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)

        //选择平台点击的功能展开
        ChoseTJP_tv.setOnClickListener { showPopWindow(getView()) }


    }

    override fun onReceivedGoods(collection: List<GoodsBean>, loadMore: Boolean) {
        // A load-more page is added after the existing items. Any other response first clears both
        // adapters, so the list shows only the new page.
        if (loadMore) {
            mAdapter.addAll(collection)
            mHrAdapter.addAll(collection)
        } else {
            mAdapter.clear()
            mHrAdapter.clear()
            mAdapter.addAll(collection)
            mHrAdapter.addAll(collection)
        }
        // When a response has fewer than two items, a null entry is added to each adapter after
        // them. For example, one returned item leaves each adapter with that item followed by
        // null.
        if (collection.size < 2) {
            mAdapter.add(null)
            mHrAdapter.add(null)
        }
        mAdapter.notifyDataSetChanged()
        mHrAdapter.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        // Only the four sort tabs are handled here; any other view id leaves the tab styling
        // unchanged.
        when (view.id) {
            R.id.ll_tab1 -> {
                setSelected(R.id.tv_tab1)
            }
            R.id.ll_tab2 -> {
                setSelected(R.id.tv_tab2)
            }
            R.id.ll_tab3 -> {
                setSelected(R.id.tv_tab3)
            }
            R.id.ll_tab4 -> {
                setSelected(R.id.tv_tab4)
            }
        }
    }

    fun setSelected(resId: Int) {
        // The whole body sits inside this check, so below API 23 tapping a tab changes neither the
        // text colours nor the price arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv_tab1.setTextColor(getColor(R.color.black))
            tv_tab2.setTextColor(getColor(R.color.black))
            tv_tab3.setTextColor(getColor(R.color.black))
            tv_tab4.setTextColor(getColor(R.color.black))
            // All four tab labels are first set back to black, and then only the one given by
            // resId is coloured as selected.
            var tv = findViewById<TextView>(resId)
            tv.setTextColor(getColor(R.color.tab_selected_color))

            // Codes 4 and 5 show the up and down price arrows. Any other code shows the grey
            // arrow, so choosing a different tab clears the price direction icon.
            if (mSort == 4) {
                var drawable = resources.getDrawable(R.mipmap.jiage_up)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_tab4.setCompoundDrawables(null, null, drawable, null)
            } else if (mSort == 5) {
                var drawable = resources.getDrawable(R.mipmap.jiage_down)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_tab4.setCompoundDrawables(null, null, drawable, null)
            } else {
                var drawable = resources.getDrawable(R.mipmap.jiage_hui)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_tab4.setCompoundDrawables(null, null, drawable, null)
            }


        }
    }

    //根据选择平台点击的功能展开
    private fun getView(): View {
        // Builds the platform chooser content from search_popu. Each option sets its matching type
        // code and label, reloads page one with the current query, sort and coupon flag, and
        // closes the popup.
        val inflate = LayoutInflater.from(this).inflate(R.layout.search_popu, null);
        val tvTaobao = inflate.findViewById<TextView>(R.id.taobao_tv)
        val tvJingdong = inflate.findViewById<TextView>(R.id.jingdong_tv)
        val tvPdd = inflate.findViewById<TextView>(R.id.pdd_tv)
        //淘宝选择
        tvTaobao.setOnClickListener {
            ChoseTJP_tv.text = tvTaobao.getText().toString()
            var key = et_search.text.toString()
            type = "1"
            presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
            if (popupWindow != null) {
//                关闭popupWindow
                popupWindow.dismiss();
            }
        }
        //京东选择
        tvJingdong.setOnClickListener {
            ChoseTJP_tv.text = tvJingdong.getText().toString()
            var key = et_search.text.toString()
            type = "2"
            presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
            if (popupWindow != null) {
//                关闭popupWindow
                popupWindow.dismiss();
            }
        }
        //拼多多选择
        tvPdd.setOnClickListener {
            ChoseTJP_tv.text = tvPdd.getText().toString()
            var key = et_search.text.toString()
            type = "3"
            presenter.requestGoodsType(type, key, mSort, mOnlyCouponShow, false)
            if (popupWindow != null) {
//                关闭popupWindow
                popupWindow.dismiss();
            }
        }
        // Returned to showPopWindow, which wraps this view in popupWindow, so the option clicks
        // can only run once that field has been assigned.
        return inflate;
    }

    //显示下拉框，并设置布局，接收一个触发的view，根据这个view触发下拉框的显示位置
    lateinit var popupWindow: PopupWindow

    // The popup is focusable, closes on an outside touch, and dims the activity to half opacity
    // until it is dismissed. Any exception while building or showing it is printed and the screen
    // stays as it was.
    private fun showPopWindow(view: View) {
        try {
            //生成PopupWindow对象 ，指定宽度和高度
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //添加点击PopupWindow以外的地方PopupWindow消失效果
            //添加有焦点
            popupWindow.isFocusable = true;
            // 设置popwindow在外部可以点击
            popupWindow.isOutsideTouchable = true;
            //添加参数 响应返回键
            popupWindow.setBackgroundDrawable(ColorDrawable(0x00ffffff));
            //设置屏幕背景半透明
            BackgroundAlpha(0.5f);
            //获取显示控件位置，主要是计算popupWindow显示的位置 ，定位在textview正下方
            popupWindow.getContentView().measure(0, 0);
            //设置动画的样式 此处在values->styles->中设置
            popupWindow.animationStyle = R.style.style_pop_animation;
            //弹出popupWindow
            var width = view.width / 2
            // The x offset is half the passed view's width minus half the popup's measured width.
            // For example, widths of 200 and 160 give 100 - 80 = 20 px right of ChoseTJP_tv's left
            // edge, placed 3 px below it.
            var measuredWidth = popupWindow.contentView.measuredWidth / 2
            var i = width - measuredWidth
            popupWindow.showAsDropDown(ChoseTJP_tv, i, 3);
            //设置popupWindow消失时屏幕透明度归位
            popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // Brings the window back to full opacity, undoing the 0.5 dimming set when the
                    // popup opened.
                    BackgroundAlpha(1.0f);
                }
            });
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    //弹出窗口屏幕背景透明度处理，0-1，1完全不透明 0完全透明
    fun BackgroundAlpha(bgAlpha: Float) {
        // Reads the window's layout attributes, changes only alpha, and writes them back, since a
        // change to the copy takes effect only once it is reassigned to window.attributes.
        var lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.activity_search_after
    }

    // Fields here are shared by every instance of this activity, and any open copy sees a change
    // made by another.
    companion object {
        /**
         * 综合 1 价格 4 价格 5 佣金 2
         */
        var mSort = 0;
        var mGridNine = false
        var mOnlyCouponShow = false;

        fun newIntent(cxt: Context, keyword: String): Intent {
            var intent = Intent(cxt, SearchAfterView::class.java);
            intent.putExtra("q", keyword);
            // Adding FLAG_ACTIVITY_NEW_TASK allows the intent to be started from a Context that is
            // not an activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        fun launch(cxt: Context, keyword: String) {
            // Only the "q" extra is set, so the opened screen searches on platform type "1".
            cxt.startActivity(newIntent(cxt, keyword));
        }
    }

}
