/*
 * Sends requests on OkGo's shared OkHttpClient and returns each answer to a RequestCallBack on the
 * main thread. Each public method builds a Request for GET, form POST or DELETE, and all of them
 * go through send(). send() reads the body on OkHttp's worker thread, closes the response and
 * posts the result through one main-looper Handler. A 2xx reply goes to onSuccess. Any other
 * status, or an I/O failure, goes to onError.
 */
package com.landatix.hongbaotaoke.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.valravel.soft.tbkcommon.network.HttpRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** GET, POST and DELETE calls through OkGo's client, tagged with the calling context so that OkGo can cancel them. */
public class HttpRequestModel {
    /**
     * The single shared instance. Both fields are final and set only here.
     */
    private static final HttpRequestModel INSTANCE = new HttpRequestModel();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpRequestModel getInstance() {
        return INSTANCE;
    }

    public void onGetHttpOkGo(Context context, String url, RequestCallBack callBack) {
        // HttpRequest.url builds the URL, with no extra params.
        send(context, new Request.Builder().url(HttpRequest.url(url, null)), callBack);
    }

    public void onGetHttpOkGo(Context context, String url, HttpParams params, RequestCallBack callBack) {
        HttpUrl.Builder b = HttpRequest.url(url, null).newBuilder();
        // Each value of a key becomes its own query pair, so a key holding [1, 2] adds a=1&a=2.
        // addQueryParameter percent-encodes both name and value.
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
        }
        send(context, new Request.Builder().url(b.build()), callBack);
    }

    public void onGetHttpOkGo(String url, Map<String, String> params, RequestCallBack callBack) {
        // This overload passes a null tag, so no context is tied to the request.
        send(null, new Request.Builder().url(HttpRequest.url(url, params)), callBack);
    }

    public void onPostHttpOkGo(Context context, String url, HttpParams params, RequestCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        // The same expansion as the GET overload, but into an encoded form body, with no params in
        // the URL.
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) form.add(e.getKey(), v);
        }
        send(context, new Request.Builder().url(HttpRequest.url(url, null)).post(form.build()), callBack);
    }

    /** A plain GET to a third party: no token is added. */
    public void onWechatGetHttpOkGo(Context context, String url, RequestCallBack callBack) {
        send(context, new Request.Builder().url(url), callBack);
    }

    public void onDeleteHttpOkGo(Context context, String url, RequestCallBack callBack) {
        send(context, new Request.Builder().url(HttpRequest.url(url, null)).delete(), callBack);
    }

    private void send(Object tag, Request.Builder request, final RequestCallBack callBack) {
        // enqueue runs the callback on OkHttp's thread, not the UI thread.
        OkGo.getInstance().getOkHttpClient().newCall(request.tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The message of the IOException may be null.
                main.post(() -> callBack.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // string() does blocking I/O, so it is read here on the worker thread before
                    // anything is posted.
                    body = response.body().string();
                } catch (final IOException e) {
                    // The response is closed on this path too, and the read error goes to onError.
                    response.close();
                    main.post(() -> callBack.onError(e.getMessage()));
                    return;
                }
                // The status is captured before close so the posted lambda needs only body and ok.
                final boolean ok = response.isSuccessful();
                response.close();
                main.post(() -> {
                    // For a non-2xx reply the raw body is what onError receives.
                    if (ok) callBack.onSuccess(body);
                    else callBack.onError(body);
                });
            }
        });
    }
}
