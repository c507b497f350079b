/*
 * Carries two boolean flags, a refresh flag and isJPTuiJian, both false unless a constructor or
 * setter supplies them.
 */
package com.landatix.hongbaotaoke.bean;

public class ZGRefreshBean {
    private boolean isRefresh = false;
    private boolean isJPTuiJian = false;

    /**
     * The isTiaozhuan argument is stored as the refresh flag; this form leaves isJPTuiJian false.
     */
    public ZGRefreshBean(boolean isTiaozhuan) {
        this.isRefresh = isTiaozhuan;
    }

    public ZGRefreshBean(boolean isTiaozhuan, boolean isJPTuiJian) {
        this.isRefresh = isTiaozhuan;
        this.isJPTuiJian = isJPTuiJian;
    }

    public boolean isJPTuiJian() {
        return isJPTuiJian;
    }

    public void setJPTuiJian(boolean JPTuiJian) {
        isJPTuiJian = JPTuiJian;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
