/*
 * Paged history response: data holds last_page and one page of entries with created_at, credit,
 * remark and current_credit strings. The entries have the same fields as in
 * WishProgressDetailsBean, but paging uses last_page.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class YuEDetailBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Stays 0 when the response omits it.
         */
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String created_at;
            private String credit;
            private String remark;
            private String current_credit;

            public String getCreated_at() {
                return created_at;
            }

            public String getCredit() {
                return credit;
            }

            public String getRemark() {
                return remark;
            }

            public String getCurrent_credit() {
                return current_credit;
            }
        }
    }
}
