/*
 * Runs the withdrawal screen: it shows the user's balance, collects real name, phone, SMS code and
 * amount, and forwards them to the WithdrawalPresenter it creates at construction. During
 * onInitView the presenter is asked for account info, and onInitMineInfo fills the form with it.
 * Tapping the code label disables it and asks the presenter to send an SMS. On success, go()
 * starts a one-second countdown that TickRunnable and TickUiRunnable drive through counter,
 * re-enabling the label when it reaches zero. Submit checks the phone and code locally before
 * calling requestSubmit.
 */
package com.landatix.hongbaotaoke.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.MineInfoBean
import com.landatix.hongbaotaoke.fragment.FragmentMine
import com.landatix.hongbaotaoke.presenter.WithdrawalPresenter
import com.landatix.hongbaotaoke.presenter.interfaces.IWithdrawalPresenter
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.WithdrawalDetailActivity
import com.landatix.hongbaotaoke.views.interfaces.IWithdrawalView
import com.valravel.soft.tbk.view.BView

class WithdrawalActivity : BView<IWithdrawalPresenter>(), IWithdrawalView {

    companion object {

        fun newIntent(cxt: Context): Intent = Intent(cxt, WithdrawalActivity::class.java)
    }


    override fun onGetActivity(): Activity {

        return this

    }

    /**
     * These onGet methods read the input fields at call time, so the presenter can pull the
     * current raw, untrimmed text whenever it needs it.
     */
    override fun onGetCode(): String {

        return findViewById<EditText>(R.id.ed_code).text.toString()

    }

    override fun onGetRealName(): String {

        return findViewById<EditText>(R.id.editText).text.toString()

    }

    override fun onGetAmount(): String {

        return findViewById<EditText>(R.id.editText3).text.toString()

    }

    override fun onGetPhoneNumber(): String {

        return findViewById<EditText>(R.id.ed_phone).text.toString()

    }


    /**
     * Built during construction with this activity as its view, so it exists before onInitView
     * uses it.
     */
    private val presenter: IWithdrawalPresenter = WithdrawalPresenter(this)

    override fun getPresenter(): IWithdrawalPresenter {

        return this.presenter

    }

    override fun getContext(): Context {

        return this

    }

    override fun onGetLayoutResId(): Int {

        return R.layout.activity_withdrawal
    }

    override fun onInitView() {

        this.findViewById<ImageView>(R.id.iv_title_back).setOnClickListener{ finish() }
        this.findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            startActivity(WithdrawalDetailActivity.newIntent(this))
        }
        // The label stays unclickable until the countdown ends in TickUiRunnable or
        // onSendCodeFailed re-enables it, which blocks repeated sends.
        this.findViewById<TextView>(R.id.textView82).setOnClickListener {
            val textView = findViewById<TextView>(R.id.textView82)
            textView.isClickable = false
            presenter.sendSms(findViewById<EditText>(R.id.ed_phone).text.toString())
        }
        this.findViewById<Button>(R.id.btn_submit).setOnClickListener {


            val realname = findViewById<EditText>(R.id.editText).text.toString() //真实姓名
            val phoneNum =
                findViewById<EditText>(R.id.ed_phone).text.toString() //phone   手机号
            val phoneCode =
                findViewById<EditText>(R.id.ed_code).text.toString() //code   验证码

            // Empty or non-numeric input becomes 0f; for example "12.5" gives 12.5f and "abc"
            // gives 0f.
            val amount =
                if (findViewById<EditText>(R.id.editText3).text.toString().isNotEmpty()) {
                    findViewById<EditText>(R.id.editText3).text.toString().toFloatOrNull() ?: 0f //提现金额
                } else {
                    0f
                }

            val static =
                if (this::mInfoBean.isInitialized && this.mInfoBean.credit1 != null) {
                    this.mInfoBean.credit1!!.toFloat()//总金额
                } else {
                    0f
                }
            // A phone number needs at least 11 characters, so a 10-digit entry such as
            // "1380013800" is rejected with a toast. Only then is the code checked for blankness.
            if (phoneNum.isNotBlank() && phoneNum.length >= 11 ) {
                if (phoneCode.isNotBlank()) {
                    presenter.requestSubmit(
                        withdrawName = realname,
                        phoneNumber = phoneNum,
                        amount = amount,
                        code = phoneCode
                    )
                } else
                    ToastUtils.showShortToast(this, "验证码不能为空!")
            } else {
                ToastUtils.showShortToast(this, "手机号码格式错误!")
            }

        }
        // mInfoBean stays unassigned until onInitMineInfo runs, which is why the submit handler
        // guards with isInitialized.
        presenter.requestMineInfo()
    }

    /**
     * Reading this before assignment throws, so any access must first check isInitialized.
     */
    lateinit var mInfoBean: MineInfoBean

    override fun onInitMineInfo(bean: MineInfoBean) {
        this.mInfoBean = bean
        findViewById<EditText>(R.id.editText).setText(bean.realname)
        findViewById<TextView>(R.id.textView52).text = bean.credit1
        findViewById<TextView>(R.id.textView81).text = String.format("可提现金额%s", bean.credit1)
        //快速填充
        val et_phone = findViewById<EditText>(R.id.ed_phone)
        // Prefills the phone from the cached "phone" entry, or leaves it empty if none is stored.
        et_phone.setText(CacheData.getLoadCache(context).getString("phone",""))

        // The fill-all label copies the displayed available balance (credit1) straight into the
        // amount field.
        findViewById<TextView>(R.id.textView80).setOnClickListener {
            val et_amount = findViewById<EditText>(R.id.editText3)
            val tv_available = findViewById<TextView>(R.id.textView52)
            et_amount.setText(tv_available.text)
        }

        // These values come from shared state on FragmentMine. If that access throws, the
        // exception is printed, these two labels keep their old text, and the updates made above
        // remain applied.
        try {
            findViewById<TextView>(R.id.textView65).text = FragmentMine.money
            findViewById<TextView>(R.id.textView72).text = FragmentMine.mChartBean.income

        } catch (e: Exception) {

            e.printStackTrace()

        }


    }

    override fun onSendCodeSucceed(msg: String) {
        // The first tick runs one second later, and the label is still unclickable from the tap.
        go()
        ToastUtils.showLongToast(this, msg)
    }

    override fun onSendCodeFailed(msg: String) {
        // Re-enabled right away so the user can retry, since no countdown was started.
        findViewById<TextView>(R.id.textView82).isClickable = true
        ToastUtils.showLongToast(this, msg)
    }

    /**
     * Seconds left in the resend countdown. TickUiRunnable decrements it each tick and sets it
     * back to 60 when it hits zero.
     */
    var counter = 60

    val mRunnable: Runnable? =
        TickRunnable(this)

    // Schedules the next countdown tick one second later.
    fun go() {
        if (mRunnable != null) {
            // Each call creates a Handler bound to the calling thread's Looper. TickRunnable then
            // moves the view work onto the UI thread with runOnUiThread.
            val handler = Handler()
            handler.postDelayed(mRunnable, 1000)
        }
    }


}
