/*
 * Paged credit-history response. Unlike the other paged beans here, it reports paging through
 * meta.pagination, with current_page and total_pages instead of last_page. Each entry carries
 * remark, created_at, credit and current_credit strings.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class WishProgressDetailsBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private MetaBean meta;
        private List<DataBean> data;

        public MetaBean getMeta() {
            return meta;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class MetaBean {
            private PaginationBean pagination;

            public PaginationBean getPagination() {
                return pagination;
            }

            /**
             * With current_page 2 and total_pages 5 there are three more pages; both ints read 0
             * when absent, which makes them equal.
             */
            public static class PaginationBean {
                private int current_page;
                private int total_pages;

                public int getCurrent_page() {
                    return current_page;
                }

                public int getTotal_pages() {
                    return total_pages;
                }
            }
        }

        public static class DataBean {
            private String remark;
            private String created_at;
            /**
             * credit and current_credit are separate strings, so no arithmetic links them here.
             */
            private String credit;
            private String current_credit;

            public String getRemark() {
                return remark;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCredit() {
                return credit;
            }

            public String getCurrent_credit() {
                return current_credit;
            }
        }
    }
}
