/*
 * Turns app link strings into screen launches. Each entry point logs the link, ignores it unless
 * it contains "landatix", then tests route keywords as plain substrings in a fixed order and
 * starts the first matching screen. Web-view links carry their target after the first '=', and
 * withToken tags that target with the cached token before the page opens. The three entry points
 * differ only in the title they pass and in which keywords they recognise. A link that matches
 * none of them does nothing.
 */
package com.landatix.hongbaotaoke.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.landatix.hongbaotaoke.ui.CHY_QunZiActivity
import com.landatix.hongbaotaoke.ui.GrabItTabActivity
import com.landatix.hongbaotaoke.ui.HBInviteFriendsActivity
import com.landatix.hongbaotaoke.ui.HotSalesActivity
import com.landatix.hongbaotaoke.ui.MWebViewActivity
import com.landatix.hongbaotaoke.ui.PDDActivity
import com.landatix.hongbaotaoke.ui.SuperCatActivity
import com.landatix.hongbaotaoke.ui.TaobaoActivity
import com.landatix.hongbaotaoke.views.JDView

object RouterController {
    private fun withToken(cxt: Context, target: String): String {
        val host = Uri.parse(target).host
        return if (host != null && host.equals("h5.shop-portal.example", ignoreCase = true))
            target + (if (target.contains("?")) "&" else "?") + "token=" + CacheData.getToken(cxt)
        else
            target
    }

    /**
     * Opens web views with an empty title. The order of tests matters: a web-view link whose
     * target mentions "taobao" still opens the web view.
     */
    fun go(cxt: Context, url: String) {
        Log.d("RouterController", url);
        if (url.contains("landatix")) {
            var urll = url
            if (urll.contains("h5.shop-portal.example")) {
                if (urll.endsWith("?"))
                    urll = "$urll&token=${CacheData.getToken(cxt)}"
                else
                    urll = "$urll?token=${CacheData.getToken(cxt)}"

            }
            if (url.contains("webview")) {
                var i = url.indexOf("=")
                var ii = url.substring(i + 1)
                cxt.startActivity(MWebViewActivity.newIntent(cxt, withToken(cxt, ii), ""))
            } else if (url.contains("taobao")) {
                var mainIntent = Intent(cxt, TaobaoActivity::class.java)
                // NEW_TASK lets these launches run from a non-Activity context such as the
                // application.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                cxt.startActivity(mainIntent)
            } else if (url.contains("pinduoduo")) {
                val intent = Intent(cxt, PDDActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                cxt.startActivity(intent)
            } else if (url.contains("miaosha")) {
                GrabItTabActivity.start(cxt)
            } else if (url.contains("jingdong")) {
                JDView.start(cxt)
            }
        }
    }
    /**
     * Uses the same routing as go but forwards the caller's title to the web view and also
     * recognises "quanzi".
     */
    fun goGoodsWebView(cxt: Context, url: String,title: String) {
        Log.d("RouterController", url);
        if (url.contains("landatix")) {
            var urll = url
            if (urll.contains("h5.shop-portal.example")) {
                if (urll.endsWith("?"))
                    urll = "$urll&token=${CacheData.getToken(cxt)}"
                else
                    urll = "$urll?token=${CacheData.getToken(cxt)}"

            }
            if (url.contains("webview")) {
                var i = url.indexOf("=")
                var ii = url.substring(i + 1)
                cxt.startActivity(MWebViewActivity.newIntent(cxt, withToken(cxt, ii), title))
            } else if (url.contains("taobao")) {
                var mainIntent = Intent(cxt, TaobaoActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                cxt.startActivity(mainIntent)
            } else if (url.contains("pinduoduo")) {
                val intent = Intent(cxt, PDDActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                cxt.startActivity(intent)
            } else if (url.contains("miaosha")) {
                GrabItTabActivity.start(cxt)
            } else if (url.contains("jingdong")) {
                JDView.start(cxt)
            } else if (url.contains("quanzi")) {
                cxt.startActivity(Intent(cxt,CHY_QunZiActivity::class.java))
            }
        }
    }

    /**
     * This titled variant drops the "miaosha" route and adds "list", "invite" and "category".
     * Because "list" is tested before "jingdong", a link holding both goes to the list screen.
     */
    fun go(cxt: Context, url: String, title: String) {
        Log.d("RouterController", url);
        if (url.contains("landatix")) {
            var urll = url
            if (urll.contains("h5.shop-portal.example")) {
                if (urll.endsWith("?"))
                    urll = "$urll&token=${CacheData.getToken(cxt)}"
                else
                    urll = "$urll?token=${CacheData.getToken(cxt)}"

            }
            if (url.contains("webview")) {
                var i = url.indexOf("=")
                var ii = url.substring(i + 1)
                cxt.startActivity(MWebViewActivity.newIntent(cxt, withToken(cxt, ii), title))
            } else if (url.contains("taobao")) {
                var mainIntent = Intent(cxt, TaobaoActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                cxt.startActivity(mainIntent)
            } else if (url.contains("pinduoduo")) {
                val intent = Intent(cxt, PDDActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                cxt.startActivity(intent)
            } else if (url.contains("list")) {
                var i = url.replace("landatix://list", "")
                HotSalesActivity.start(cxt, title, i)
            } else if (url.contains("jingdong")) {
                JDView.start(cxt)
            } else if (url.contains("invite")) {
                var mainIntent = Intent(cxt, HBInviteFriendsActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                cxt.startActivity(mainIntent)
            } else if (url.contains("category")) {
                var mainIntent = Intent(cxt, SuperCatActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                cxt.startActivity(mainIntent)
            }
        }
    }

}
