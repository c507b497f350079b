package com.valravel.soft.tbk.view

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/** Base of the MVP screens: lays out onGetLayoutResId(), then onInitView(); P is the screen's presenter or model. */
abstract class BView<P> : AppCompatActivity() {
    private var loading: ProgressDialog? = null

    abstract fun getPresenter(): P

    abstract fun onGetLayoutResId(): Int

    abstract fun onInitView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(onGetLayoutResId())
        onInitView()
    }

    fun showLoading() {
        if (loading == null) loading = ProgressDialog(this)
        loading!!.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }
}
