/*
 * Application entry point that stores itself and the current foreground activity in static fields,
 * then starts the third-party SDKs once per process. getContext and getActivity give code without
 * its own context access to these. context is set first in onCreate, so it is already available
 * during the SDK setup below. The WeChat API object is kept in the public static api for the rest
 * of the app.
 */
package com.landatix.hongbaotaoke.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kepler.jd.login.KeplerApiManager;
import com.landatix.hongbaotaoke.IM.listener.MyReceiveMessageListener;
import com.landatix.hongbaotaoke.wxapi.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import io.rong.imkit.RongIM;

/** The application: keeps the context and the foreground activity, and starts the SDKs the screens use. */
public class TKApplication extends Application {
    public static IWXAPI api;
    private static TKApplication context;
    /**
     * Set on each activity creation and resume, and no callback clears it. After the app goes to
     * the background it still refers to the last activity.
     */
    private static Activity activity;

    public static Context getContext() {
        return context;
    }

    /** The activity in the foreground (or the last one resumed). */
    public static Activity getActivity() {
        return activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                activity = a;
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
                activity = a;
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
        // The API object is created and registered under the same app id before any share or login
        // can use it.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
        Fresco.initialize(this);
        RongIM.init(this, "");
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        JPushInterface.init(this);
        // Both callbacks are empty, so the result of the async trade SDK init is not acted on.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
            }
        });
        KeplerApiManager.asyncInitSdk(this, "", "");
        ShareSDK.initSDK(this);
    }
}
