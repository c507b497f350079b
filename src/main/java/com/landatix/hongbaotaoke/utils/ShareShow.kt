/*
 * Wraps OnekeyShare to share to WeChat chat or Moments. Each call builds a fresh share object,
 * fills its content and calls show with a single platform set, so nothing is kept between calls.
 */
package com.landatix.hongbaotaoke.utils

import android.content.Context
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.landatix.hongbaotaoke.R

object ShareShow {


    fun shareWeChat(context: Context, sharUrl: String, ImageUrl: String, title: String) {
        val oks = OnekeyShare()
        oks.setImageUrl(ImageUrl)
        oks.setUrl(sharUrl)
        oks.setTitle(title)
        // The title also serves as the body text, so the shared card always has text.
        oks.setText(title)
        oks.setPlatform(Wechat.NAME)
        oks.show(context)
    }

    fun shareWechatMoments(context: Context, sharUrl: String, ImageUrl: String, title: String) {
        val oks = OnekeyShare()
        oks.setImageUrl(ImageUrl)
        oks.setUrl(sharUrl)
        oks.setTitle(title)
        oks.setText(title)
        oks.setPlatform(WechatMoments.NAME)
        oks.show(context)
    }

    fun shareImageWeChat(context: Context, sharUrl: String, title: String) {
        val oks = OnekeyShare()
        // A non-empty image URL sends an image share; otherwise only the title is sent as text.
        // The app name is the title in both cases.
        if (EmptyUtils.isNotEmpty(sharUrl)) {
            oks.setImageUrl(sharUrl)
        } else {
            oks.setText(title)
        }
        oks.setTitle(context.getString(R.string.app_name))
        oks.setPlatform(Wechat.NAME)
        oks.show(context)
    }

    fun shareImageWechatMoments(context: Context, sharUrl: String, title: String) {
        val oks = OnekeyShare()
        if (EmptyUtils.isNotEmpty(sharUrl)) {
            oks.setImageUrl(sharUrl)
        } else {
            oks.setText(title)
        }
        oks.setTitle(context.getString(R.string.app_name))
        oks.setPlatform(WechatMoments.NAME)
        oks.show(context)
    }

    fun shareToWechat(context: Context, images: List<String>) {
        val oks = OnekeyShare()
        // Only the first local path is shared, so images must be non-empty.
        oks.setImagePath(images.toTypedArray()[0])
        oks.setTitle(context.getString(R.string.app_name))
        oks.setText(context.getString(R.string.app_name))
        oks.setPlatform(Wechat.NAME)
        oks.show(context)
    }
}
