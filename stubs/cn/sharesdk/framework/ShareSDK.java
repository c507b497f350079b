/** Plain stand-in for MobSDK ShareSDK, written from this app's calls; not the real SDK. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    /**
     * Does nothing here, unlike ShareSDK, which initialises the SDK.
     */
    public static void initSDK(Context context) {
    }
}
