/*
 * Event object carrying a single refresh flag, which MyReceiveMessageListener posts as true for
 * each received message.
 */
package com.landatix.hongbaotaoke.IM;

public class RefreshMessageEventBean {
    private boolean isRefresh = false;

    public RefreshMessageEventBean(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
