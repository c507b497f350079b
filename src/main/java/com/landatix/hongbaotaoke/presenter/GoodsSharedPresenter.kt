/*
 * Requests a share QR code for a goods item and saves a remote picture into the device gallery.
 * requestShareQRCode sends pic_url, item_id, type and the cached token to the v3 share endpoint. A
 * code 1001 reply's data becomes a SharedBean for the view; other codes, parse errors and network
 * failure become long toasts. saveToAlbum downloads the picture through Glide on its own thread,
 * inserts it into MediaStore and asks the media scanner to index it.
 */
package com.landatix.hongbaotaoke.presenter

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.bean.SharedBean
import com.landatix.hongbaotaoke.bean.UrlBean
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.presenter.interfaces.IGoodsSharedPresenter
import com.landatix.hongbaotaoke.utils.CacheData
import com.landatix.hongbaotaoke.utils.ToastUtils
import com.landatix.hongbaotaoke.views.interfaces.IGoodsSharedView
import com.valravel.soft.tbkcommon.network.HttpRequest
import org.json.JSONObject
import java.io.FileNotFoundException
import java.util.concurrent.ExecutionException

class GoodsSharedPresenter(private val view: IGoodsSharedView) : IGoodsSharedPresenter {
    override fun requestShareQRCode(
            picUrl: String,
            itemId: String,
            type: String,
            ext: Int
    ) {
        val map = LinkedHashMap<String, String?>()
        map["pic_url"] = picUrl//图片地址
        map["item_id"] = itemId
        map["type"] = type
        val cache = CacheData.getLoadCache(view.context)
        // A missing token is sent as an empty string.
        val token = cache.getString("token", "")
        map["token"] = token
        HttpRequest.BeginGet("${UrlBean.HOST}/v3/taoke/qrcode/share", map, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                try {
                    val json = JSONObject(result)
                    val code = json.optInt("code")
                    val message = json.optString("message")
                    if (code == 1001) {
                        val sharedBean: SharedBean = Gson().fromJson(
                                json.optString("data"), SharedBean::class.java)
                        view.onReceivedShareQRCode(sharedBean)
                    } else
                        ToastUtils.showLongToast(view.context, "错误码:$code,$message")
                } catch (e: Exception) {
                    ToastUtils.showLongToast(view.context, e.message)
                }
            }

            override fun onFailed() {
                ToastUtils.showLongToast(view.context, R.string.net_request_failed)
            }

        })
    }

    override fun saveToAlbum(picUrl: String) {
        // Glide's get() below blocks until the download ends, so the work runs on a new thread
        // instead of the caller's.
        Thread(object : Runnable {
            override fun run() {
                try {
                    // SIZE_ORIGINAL on both sides asks Glide for the file at its source size, not
                    // a resized copy.
                    val file = Glide.with(view.context).load(picUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                    if (file != null) {
                        val newOpts = BitmapFactory.Options()
                        // With inJustDecodeBounds set, decodeFile reads only the header to fill
                        // outMimeType and the sizes, and allocates no pixels.
                        newOpts.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(file.absolutePath, newOpts)
                        // For an outMimeType such as image/jpeg, substring(6) drops "image/" and
                        // leaves jpeg as the extension; an empty type puts the placeholder text in
                        // its place.
                        var type = newOpts.outMimeType
                        if (TextUtils.isEmpty(type)) type = "未能识别的图片"
                        else type = type.substring(6)
                        // The display name is the current milliseconds plus that extension, so
                        // 1234 and jpeg give 1234.jpeg. This path-based insertImage declares
                        // FileNotFoundException, which the last catch handles.
                        MediaStore.Images.Media.insertImage(view.context.contentResolver,
                                file.absolutePath, System.currentTimeMillis().toString() + "." + type, null as String?)
                        val uri = Uri.fromFile(file)
                        // The scan broadcast points at the file Glide downloaded.
                        view.context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                        ToastUtils.showShortToast(view.context, "保存成功")
                    }
                } catch (e: InterruptedException) {
                    // An interrupted wait, a failed download or a missing file each end in the
                    // same 保存失败 toast.
                    e.printStackTrace()
                    ToastUtils.showShortToast(view.context, "保存失败")
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                    ToastUtils.showShortToast(view.context, "保存失败")
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    ToastUtils.showShortToast(view.context, "保存失败")
                }
            }
        }).start()
    }
}
