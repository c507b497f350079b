/*
 * Updates ActivityShare's poster from the picked images, clearing the small-image adapter first on
 * every call.
 */
package com.landatix.hongbaotaoke.ui

import android.util.Pair
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.landatix.hongbaotaoke.bean.SharedImageBean
import com.landatix.hongbaotaoke.listener.IOnClickListener

/** The images picked besides the recommended one: one goes big under the poster, more fill the small grid. */
class ShareItemClickListener(private val activity: ActivityShare) : IOnClickListener<List<SharedImageBean>> {

    override fun onClick(any: List<SharedImageBean>) {
        activity.mAdapterDown.removeAll()
        // For example, one pick shows only mImage2, and three picks hide it and put all three in
        // the grid with center-crop. No picks hide both.
        if (any.size == 1) {
            activity.mImage2.visibility = View.VISIBLE
            activity.mSmallImageList.visibility = View.GONE
            Glide.with(activity).load(any[0].img).into(activity.mImage2)
        } else {
            activity.mImage2.visibility = View.GONE
            activity.mSmallImageList.visibility = if (any.isEmpty()) View.GONE else View.VISIBLE
            activity.mAdapterDown.addAll(any.map { Pair(it.img, ImageView.ScaleType.CENTER_CROP) })
        }
    }
}
