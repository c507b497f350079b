/*
 * Response model whose data list holds entries that each carry only a number string, read through
 * getNumber; the list stays null unless filled.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class MyDaiBiCodeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
