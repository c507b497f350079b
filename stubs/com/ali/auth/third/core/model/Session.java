/** Plain stand-in for Alibaba Baichuan login (com.ali.auth.third), written from this app's calls; not the real SDK. */
package com.ali.auth.third.core.model;

public class Session {
    public String openId;
    public String nick;
}
