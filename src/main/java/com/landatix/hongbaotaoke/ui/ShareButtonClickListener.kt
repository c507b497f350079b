/*
 * Creates a new share dialog on each tap and stores it in the activity so share() can dismiss it.
 * The dialog's two WeChat buttons share with flag 0 or 1.
 */
package com.landatix.hongbaotaoke.ui

import android.view.View
import com.landatix.hongbaotaoke.dialogs.ShareDialog
import com.landatix.hongbaotaoke.listener.IOnClickListener
import com.xu.my_library.ShareManager

/** Opens the share sheet; the chosen target gets the poster, saved to the gallery first. */
class ShareButtonClickListener(private val activity: ActivityShare) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.mShareDialog = ShareDialog(activity)
        activity.mShareDialog.setWechatDialog(View.OnClickListener { share(0) })
        activity.mShareDialog.setWechatFriendDialog(View.OnClickListener { share(1) })
        activity.mShareDialog.show()
    }

    /** flag 0: a WeChat friend, 1: Moments. */
    private fun share(flag: Int) {
        activity.mShareDialog.dismiss()
        // The poster is captured from mainContainer at tap time, after the dialog has been
        // dismissed.
        val poster = activity.viewToBitmap(activity.mainContainer)
        activity.saveBitmapToGallery(activity, poster, object : IOnClickListener<Int> {
            override fun onClick(any: Int) {
                // If saving left no image path, nothing is shared.
                val path = ActivityShare.mImagePath ?: return
                ShareManager(activity).setShareImage(flag, listOf(path), activity.mShareBean.content, "wchat")
            }
        })
    }
}
