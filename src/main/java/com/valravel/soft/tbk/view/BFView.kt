/*
 * Base fragment that inflates its subclass's layout without attaching it to the container, then
 * lets the subclass bind views before returning it. requireView gives the view, or throws when
 * none exists.
 */
package com.valravel.soft.tbk.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Base of the MVP fragments: inflates onGetLayoutResId(), then onInitView(view). */
abstract class BFView<P> : Fragment() {
    abstract fun getPresenter(): P

    abstract fun onGetLayoutResId(): Int

    abstract fun onInitView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(onGetLayoutResId(), container, false)
        onInitView(view)
        return view
    }

    fun requireView(): View = view ?: throw IllegalStateException("no view yet")
}
