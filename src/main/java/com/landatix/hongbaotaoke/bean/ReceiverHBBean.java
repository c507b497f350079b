/*
 * Its data list items declare no fields, so only the list's size carries information.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class ReceiverHBBean {
    private List<DataListBean> data;

    public List<DataListBean> getData() {
        return data;
    }

    public static class DataListBean {
    }
}
