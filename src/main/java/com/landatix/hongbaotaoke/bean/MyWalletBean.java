/*
 * Wallet response model: data holds today, total and credit1 as strings, plus a shouyi block with
 * one page of dated credit entries and last_page for paging. Amounts stay strings, so callers
 * format or parse them themselves.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class MyWalletBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String today;
        private String total;
        private String credit1;
        private ShouyiBean shouyi;

        public String getToday() {
            return today;
        }

        public String getTotal() {
            return total;
        }

        public String getCredit1() {
            return credit1;
        }

        public ShouyiBean getShouyi() {
            return shouyi;
        }

        public static class ShouyiBean {
            /**
             * Primitive int, so it stays 0 when the response omits it, and any "current page <
             * last_page" check then sees no further page.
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

                public String getCreated_at() {
                    return created_at;
                }

                public String getCredit() {
                    return credit;
                }
            }
        }
    }
}
