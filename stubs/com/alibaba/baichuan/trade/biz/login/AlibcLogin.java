/** Plain stand-in for Alibaba Baichuan (AliBC) trade SDK 4.x, written from this app's calls; not the real SDK. */
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

import java.util.UUID;

/** Stands in for the Taobao sign-in: showLogin signs in a local identity kept in memory. */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Session session = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (session.openId == null) {
            session.openId = UUID.randomUUID().toString().replace("-", "");
            session.nick = "tb_" + session.openId.substring(0, 8);
        }
        callback.onSuccess(0, session.openId, session.nick);
    }
}
