/** Plain stand-in for the JD Kepler SDK, written from this app's calls; not the real SDK. */
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

/** Opens JD pages through Android (ACTION_VIEW), using the context given at init. */
public class KeplerApiManager {
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();
    private static Context context;

    public static void asyncInitSdk(Application application, String appKey, String keySecret) {
        context = application;
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openJDUrlWebViewPage(String url, KeplerAttachParameter parameter) throws KeplerBufferOverflowException {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
