/*
 * Read-only shape of a paged response: an outer data object wraps one page of entries, each
 * holding a picture URL and a phone, plus the number of the last page.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class WishChengZhenPHBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;
        private int last_page;

        public List<DataBean> getData() {
            return data;
        }

        public int getLast_page() {
            return last_page;
        }

        public static class DataBean {
            private String headimgurl;
            private String phone;

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
