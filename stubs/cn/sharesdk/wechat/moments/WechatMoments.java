/** Plain stand-in for MobSDK ShareSDK, written from this app's calls; not the real SDK. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
