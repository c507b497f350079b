/*
 * Shows a fixed notice dialog whose only button calls CacheData.copyContent with an empty string
 * and false, then dismisses.
 */
package com.landatix.hongbaotaoke.view

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.utils.CacheData

/*
 * TToken 转代码失败提示页
 */
class TTokenSwapErrorDialog(cxt: Activity) : Dialog(cxt, R.style.ShowDialog) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_swap_error, null)
        view.findViewById<View>(R.id.button8).setOnClickListener {
            CacheData.copyContent(cxt, "", false)
            dismiss()
        }
        super.setContentView(view)
    }

    /**
     * Applies the same centered, 90%-width, non-cancelable window setup as TTokenDialog before
     * displaying; a 720 px screen gives 648 px.
     */
    override fun show() {
        val window = this.window!!
        val attr = window.attributes
        attr.alpha = 1.0f
        attr.width = context.resources.displayMetrics.widthPixels * 9 / 10
        window.setGravity(Gravity.CENTER)
        window.attributes = attr
        this.setCancelable(false)
        super.show()
    }


}
