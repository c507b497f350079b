/*
 * Lets the user type an order number and submit it through SubmitOrderModel, which is given this
 * activity as its view. onInitView wires the back and submit buttons and colours the system bars;
 * the model reports back through onExecuteSucceed or onShowToast.
 */
package com.landatix.hongbaotaoke.views

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.githang.statusbar.StatusBarCompat
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.models.SubmitOrderModel
import com.landatix.hongbaotaoke.models.interfaces.ISubmitOrderModel
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.ISubmitOrderView
import com.valravel.soft.tbk.view.BView

class SubmitOrderView : BView<ISubmitOrderModel>(),ISubmitOrderView {


    companion object {
        fun newIntent(cxt: Context): Intent {
            return Intent(cxt, SubmitOrderView::class.java)
        }
    }

    /**
     * Created with this activity so the model can report results through ISubmitOrderView.
     */
    private val presenter: ISubmitOrderModel = SubmitOrderModel(this)
    override fun getPresenter(): ISubmitOrderModel  = presenter


    override fun getContext(): Context = this


    override fun onGetLayoutResId(): Int {
        return R.layout.activity_submit_order_view
    }


    override fun onInitView() {

        findViewById<ImageView>(R.id.imageView8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        // Sends the field's text exactly as typed; an empty string is passed on unchanged.
        findViewById<ImageView>(R.id.button2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
               var text= findViewById<EditText>(R.id.editText2)
                val orderId = text.text.toString()
                presenter.requestSubmitOrder(orderId)
            }
        })


        if (Build.VERSION.SDK_INT >= 23)
            StatusBarCompat.setStatusBarColor(this, getColor(R.color.color_ee))
        // Both checks together require API 23 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            window.navigationBarColor = getColor(R.color.black)
    }

    /**
     * Clears the input so the submitted number is not sent again by accident, then confirms with a
     * long toast.
     */
    override fun onExecuteSucceed() {
        var text= findViewById<EditText>(R.id.editText2)
        text.text.clear()
        ToastUtils.showLongToast(this, "操作成功!")
    }

    /**
     * Shows any message from the model as a long toast.
     */
    override fun onShowToast(message: String) {
        ToastUtils.showLongToast(this, message)
    }
}
