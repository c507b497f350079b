/** Plain stand-in for Alibaba Baichuan (AliBC) trade SDK 4.x, written from this app's calls; not the real SDK. */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
