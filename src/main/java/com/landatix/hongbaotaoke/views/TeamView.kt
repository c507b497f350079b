/*
 * Team management screen: shows the inviter's avatar, nickname, invite code and masked phone plus
 * team member counts, all loaded from TeamModel, which is given this activity as its view.
 * onInitView wires navigation and asks for team info; pull-to-refresh repeats that request.
 * onInitTeamInfo fills the views and stops the refresh spinner, and onInitMineInfo only stops the
 * spinner. Every statistics cell opens the same fans list.
 */
package com.landatix.hongbaotaoke.views

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.MineInfoBean
import com.landatix.hongbaotaoke.bean.TeamBean
import com.landatix.hongbaotaoke.models.TeamModel
import com.landatix.hongbaotaoke.models.interfaces.ITeamModel
import com.landatix.hongbaotaoke.ui.MyFansActivity
import com.landatix.hongbaotaoke.utils.GlideUtil
import com.landatix.hongbaotaoke.views.interfaces.ITeamView
import com.valravel.soft.tbk.view.BView

/**
 * 团队管理页面
 */
class TeamView : BView<ITeamModel>(), ITeamView {

    companion object {
        /**
         * Stores selectPos under the extra key "name".
         */
        fun newIntent(context: Context, selectPos: String): Intent {
            val intent = Intent(context, TeamView::class.java)
            intent.putExtra("name", selectPos)
            return intent
        }
    }


    private val presenter: ITeamModel = TeamModel(this)

    override fun getPresenter(): ITeamModel = presenter

    override fun getContext(): Context = this

    override fun onGetLayoutResId(): Int {
        return R.layout.activity_team
    }

    override fun onInitView() {

        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        // All eleven views (ten frames and one text view) share one listener, so each opens the
        // same fans screen.
        findViewById<FrameLayout>(R.id.frameLayout1).setOnClickListener(mOnClickListener)
        findViewById<FrameLayout>(R.id.frameLayout2).setOnClickListener(mOnClickListener)
        findViewById<FrameLayout>(R.id.frameLayout3).setOnClickListener(mOnClickListener)
        findViewById<FrameLayout>(R.id.frameLayout4).setOnClickListener(mOnClickListener)
        findViewById<FrameLayout>(R.id.frameLayout5).setOnClickListener(mOnClickListener)
        findViewById<FrameLayout>(R.id.frameLayout6).setOnClickListener(mOnClickListener)
        findViewById<FrameLayout>(R.id.frameLayout7).setOnClickListener(mOnClickListener)
        findViewById<FrameLayout>(R.id.frameLayout8).setOnClickListener(mOnClickListener)
        findViewById<FrameLayout>(R.id.frameLayout9).setOnClickListener(mOnClickListener)
        findViewById<FrameLayout>(R.id.frameLayout10).setOnClickListener(mOnClickListener)
        findViewById<TextView>(R.id.textView105).setOnClickListener(mOnClickListener)

        // First load; the refresh listener below repeats it.
        presenter.requestTeamInfo()

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.requestTeamInfo()
            }
        })

    }

    /**
     * Ignores which view was tapped, so every view it is attached to behaves the same.
     */
    val mOnClickListener = object : View.OnClickListener {
        override fun onClick(p0: View?) {
            startActivity(MyFansActivity.newIntent(this@TeamView))
        }
    }


    /**
     * Requires bean.inviter to be non-null, because each use of it is asserted with !!.
     */
    override fun onInitTeamInfo(bean: TeamBean) {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        GlideUtil.setRoundGlide(this@TeamView, bean.inviter!!.headimgurl, findViewById<ImageView>(R.id.imageView29))
        findViewById<TextView>(R.id.textView117).text = bean.inviter!!.nickname
        findViewById<TextView>(R.id.textView118).text = "邀请码：" + bean.inviter!!.tag
        // Null or empty phones show "无". Longer than 10 characters keeps the first 3 and
        // characters 7 to 10 around "****", so "13812345678" becomes "138****5678"; 10 characters
        // or fewer are shown as they are.
        var phone = bean.inviter!!.phone
        if (phone.isNullOrEmpty())
            phone = "无"
        else
        if (phone!!.length > 10) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11)
        }
        findViewById<TextView>(R.id.textView119).text = phone

        // Each count gets the unit suffix "人"; the rows below pair inviter and group figures for
        // today, yesterday, this month and last month.
        findViewById<TextView>(R.id.textView107).text = bean.groupSum.toString() + "人"
        findViewById<TextView>(R.id.textView108).text = bean.member.toString() + "人"

        findViewById<TextView>(R.id.textView109).text = bean.inviterToday.toString() + "人"
        findViewById<TextView>(R.id.textView110).text = bean.groupToday.toString() + "人"

        findViewById<TextView>(R.id.textView111).text = bean.inviterYesterday.toString() + "人"
        findViewById<TextView>(R.id.textView112).text = bean.groupYesterday.toString() + "人"

        findViewById<TextView>(R.id.textView113).text = bean.inviterMonth.toString() + "人"
        findViewById<TextView>(R.id.textView114).text = bean.groupMonth.toString() + "人"

        findViewById<TextView>(R.id.textView115).text = bean.inviterLastMonth.toString() + "人"
        findViewById<TextView>(R.id.textView116).text = bean.groupLastMonth.toString() + "人"
    }

    /**
     * Only ends the refresh spinner; no fields of the bean are shown.
     */
    override fun onInitMineInfo(bean: MineInfoBean) {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
    }


}
