/** Plain stand-in for Alibaba Baichuan (AliBC) trade SDK 4.x, written from this app's calls; not the real SDK. */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}
