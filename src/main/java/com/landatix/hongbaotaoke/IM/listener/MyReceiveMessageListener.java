/*
 * For each received RongCloud message, posts RefreshMessageEventBean(true) on the default EventBus
 * so subscribers can refresh, then returns false.
 */
package com.landatix.hongbaotaoke.IM.listener;

import com.landatix.hongbaotaoke.IM.RefreshMessageEventBean;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int i) {
        RefreshMessageEventBean bean = new RefreshMessageEventBean(true);
        EventBus.getDefault().post(bean);
        return false;
    }
}
