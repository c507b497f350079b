/*
 * Treats a URL as an ad when it contains, as a plain substring, any entry of the adUrls
 * string-array resource; an empty array matches nothing.
 */
package com.landatix.hongbaotaoke.utils;

import android.content.Context;

import com.landatix.hongbaotaoke.R;

public class AdFilterTool {

    /**
     * 广告过滤
     *
     * @param url 需要判断的URL
     * @return true-是广告, false-不是广告
     */
    public static boolean isAd(Context context, String url) {
        String[] adUrls = context.getResources().getStringArray(R.array.adUrls);
        for(int i=0;i<adUrls.length;i++) {
            if(url.contains(adUrls[i]))
                return true;
        }
        return false;
    }
}
