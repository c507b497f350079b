/*
 * Wraps a screen's content and swaps it for loading or error feedback. Once inflated from XML,
 * onFinishInflate adds the feedback layout and looks up its parts, while addView records every
 * child that was visible when added. loading, loadFinish and loadFailed each first hide or show
 * those recorded children, then call hideAll to reset the feedback parts, then reveal the parts
 * for that state.
 */
package com.landatix.hongbaotaoke.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.models.SkeletonModel
import java.util.LinkedList

class SkeletonView : RelativeLayout {

  constructor(context: Context) : super(context)

  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

  constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

  /**
   * Bound in onFinishInflate, which runs only when the view is inflated from XML; calling the
   * state methods before that, or on an instance built in code, throws on these lateinit fields.
   */
  lateinit var empty_progress_bar: ProgressBar
  lateinit var empty_text: TextView
  lateinit var empty_button: Button

  lateinit var empty_icon: ImageView
  lateinit var empty_title: TextView
  lateinit var empty_hint: TextView
  lateinit var empty_btn_tv: TextView
  lateinit var empty_layout: LinearLayout
  lateinit var no_result_view: LinearLayout
  lateinit var rl_error: RelativeLayout

  // Children that were visible when added; toggled together with the empty view
  val mViews = LinkedList<View>()

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Runs after the XML children have been added; the views inflated here also pass through
    // addView below.
    View.inflate(context, R.layout.layout_empty_view, this)

    empty_progress_bar = findViewById(R.id.empty_progress_bar)
    empty_text = findViewById(R.id.empty_text)
    empty_button = findViewById(R.id.empty_button)

    empty_icon = findViewById(R.id.empty_icon)
    empty_title = findViewById(R.id.empty_title)
    empty_hint = findViewById(R.id.empty_hint)
    empty_btn_tv = findViewById(R.id.empty_btn_tv)
    empty_layout = findViewById(R.id.empty_layout)
    no_result_view = findViewById(R.id.no_result_view)
    rl_error = findViewById(R.id.rl_error)
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    // A failure while restoring saved state is printed and dropped instead of crashing the screen.
    try {
      super.onRestoreInstanceState(state)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
    super.addView(child, index, params)
    // Children hidden when added are never tracked, so setChildVisibility leaves them alone.
    if (child.visibility == View.VISIBLE) mViews.add(child)
  }

  fun setChildVisibility(visibility: Int) {
    for (view in mViews) {
      view.visibility = visibility
    }
  }

  fun hideAll() {
    empty_progress_bar.visibility = View.GONE
    empty_text.visibility = View.GONE
    empty_button.visibility = View.GONE

    empty_icon.visibility = View.GONE
    empty_title.visibility = View.GONE
    empty_hint.visibility = View.GONE
    empty_btn_tv.visibility = View.GONE
    empty_layout.visibility = View.GONE
    no_result_view.visibility = View.GONE
    rl_error.visibility = View.GONE
    // Set last so that, after any state change, empty_layout ends up shown while every other
    // feedback part is GONE.
    empty_layout.visibility = View.VISIBLE

  }

  fun loading() {
    setChildVisibility(View.GONE)
    hideAll()
    empty_progress_bar.visibility = View.VISIBLE
  }

  fun loadFinish() {
    setChildVisibility(View.VISIBLE)
    hideAll()
  }

  /**
   * Each call replaces the message, button text and click listener with the model's values.
   */
  fun loadFailed(model: SkeletonModel) {
    setChildVisibility(View.GONE)
    hideAll()

    empty_text.text = model.title
    empty_button.text = model.buttonText
    empty_button.setOnClickListener(model.listener)

    empty_text.visibility = View.VISIBLE
    empty_button.visibility = View.VISIBLE
  }
}
