/** Plain stand-in for MobSDK ShareSDK, written from this app's calls; not the real SDK. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
