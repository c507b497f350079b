package com.landatix.hongbaotaoke.wxapi;

/** WeChat app credentials (placeholders; the real ones are not in the sources). */
public class Constants {
    /**
     * As compile-time constants these are copied into their users, so changing them means
     * rebuilding those users.
     */
    public static final String APP_ID = "wx_app_id_here";
    public static final String SECRET = "wx_app_secret_here";
}
