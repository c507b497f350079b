/*
 * Sends GET and form POST requests with one OkHttp client and downloads files through Posterman.
 * Each request runs on the inherited executorService and reads the whole body. It then posts
 * onSucceed with the body, or onFailed, to the main thread. A failing status, a network error and
 * a missing body all end in onFailed. url builds every query and appends the stored token unless
 * one is given; termination cancels calls in flight.
 */
package com.valravel.soft.tbkcommon.network

import android.os.Handler
import android.os.Looper
import com.landatix.hongbaotaoke.network.IDownloadListener
import com.landatix.hongbaotaoke.network.IReceivedListener
import com.landatix.hongbaotaoke.network.Posterman
import com.landatix.hongbaotaoke.network.PostermanDownloadListener
import com.landatix.hongbaotaoke.ui.TKApplication
import com.landatix.hongbaotaoke.utils.CacheData
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

/** The app's HTTP client: requests run on a pool, answers come back on the main thread. */
object HttpRequest : NetOperation() {
    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    private val main = Handler(Looper.getMainLooper())

    /** Adds the signed-in user's token when the caller has not given one. */
    @JvmStatic
    fun url(api: String, params: Map<String, String?>?): HttpUrl {
        // An api that is not a valid http or https URL makes parse return null, and this line then
        // throws.
        val b = HttpUrl.parse(api)!!.newBuilder()
        params?.forEach { (k, v) -> b.addQueryParameter(k, v) }
        val token = CacheData.getToken(TKApplication.getContext())
        // The token is added only when params had no token and a token is stored: {page=1} with
        // token abc gives ?page=1&token=abc.
        if (b.build().queryParameter("token") == null && token.isNotEmpty()) b.addQueryParameter("token", token)
        return b.build()
    }

    private fun call(request: Request, listener: IReceivedListener<String>?) {
        executorService.execute {
            val body = try {
                // use closes the response. Only a 2xx status keeps the body, read fully as text.
                client.newCall(request).execute().use { if (it.isSuccessful) it.body()!!.string() else null }
            } catch (e: Exception) {
                null
            }
            // Listeners always run on the main thread, and a null listener simply drops the
            // answer.
            main.post { if (body != null) listener?.onSucceed(body) else listener?.onFailed() }
        }
    }

    override fun BeginGet(_api: String, params: Map<String, String>?, operationListener: IReceivedListener<String>) {
        call(Request.Builder().url(url(_api, params)).build(), operationListener)
    }

    /** The flags are the callers' (dialog, cache); answers always come on the main thread. Values may be null. */
    fun BeginGet(_api: String, params: Map<String, String?>?, operationListener: IReceivedListener<String>, hasActivity: Boolean = false, getCache: Boolean = false) {
        call(Request.Builder().url(url(_api, params)).build(), operationListener)
    }

    fun BeginGet(_api: String, params: Map<String, String>?, callBack: GetJSONObjectCallBack) {
        BeginGet(_api, params, object : IReceivedListener<String> {
            override fun onSucceed(result: String) {
                // Text that is not a JSON object goes to onFailure with the parse error, and
                // onSuccess is skipped. A transport failure gives onFailure(null).
                val json = try {
                    JSONObject(result)
                } catch (e: Exception) {
                    callBack.onFailure(e)
                    return
                }
                callBack.onSuccess(json)
            }

            override fun onFailed() = callBack.onFailure(null)
        })
    }

    fun BeginCrazyBuyDetailGet(_api: String, params: Map<String, String>?, operationListener: IReceivedListener<String>, hasActivity: Boolean, getCache: Boolean) {
        BeginGet(_api, params, operationListener)
    }

    override fun BeginPost(_api: String, params: Map<String, Any>, operationListener: IReceivedListener<String>?, needProc: Boolean) {
        val form = FormBody.Builder()
        // Each value is sent as its toString(), so 5 becomes "5". The token goes into the URL
        // query, not the form.
        params.forEach { (k, v) -> form.add(k, v.toString()) }
        call(Request.Builder().url(url(_api, null)).post(form.build()).build(), operationListener)
    }

    /** Saves the file under saveDir by its URL's last path segment, through the app's one downloader (Posterman). */
    override fun BeginDownload(_api: String, saveDir: String, listener: IDownloadListener) {
        File(saveDir).mkdirs()
        // The file name is the URL's last path segment, so .../apk/app.apk is saved as
        // saveDir/app.apk.
        Posterman.BeginDownload(_api, File(saveDir, HttpUrl.parse(_api)!!.pathSegments().last()).path, object : PostermanDownloadListener {
            override fun onProgress(progress: Int) = listener.onProgress(progress)
            override fun onSucceed() = listener.onSucceeded()
            override fun onFailed(errMessage: String) = listener.onFailed()
        })
    }

    override fun termination() {
        // Cancels every queued and running call of this client, and their listeners then get
        // onFailed.
        client.dispatcher().cancelAll()
    }
}
