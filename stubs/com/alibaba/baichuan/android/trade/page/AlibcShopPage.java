/** Plain stand-in for Alibaba Baichuan (AliBC) trade SDK 4.x, written from this app's calls; not the real SDK. */
package com.alibaba.baichuan.android.trade.page;

/** A Taobao shop, given by its seller id (what this app passes). */
public class AlibcShopPage extends AlibcBasePage {
    private final String sellerId;

    public AlibcShopPage(String sellerId) {
        this.sellerId = sellerId;
    }

    @Override
    public String getUrl() {
        return "https://shop.m.taobao.com/shop/shop_index.htm?user_id=" + sellerId;
    }
}
