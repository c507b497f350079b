/*
 * Read-only page of records under data.data, each holding a remark, a number and a created_at
 * string, with the page count at data.meta.pagination.total_pages.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class HBReceiverListBean {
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

            public static class PaginationBean {
                /**
                 * A missing value here reads as 0, but a missing meta or pagination object makes
                 * the getter chain return null partway through.
                 */
                private int total_pages;

                public int getTotal_pages() {
                    return total_pages;
                }
            }
        }

        public static class DataBean {
            private String remark;
            /**
             * number is held as a string here, unlike the int counters in the other entries.
             */
            private String number;
            private String created_at;

            public String getRemark() {
                return remark;
            }

            public String getNumber() {
                return number;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
