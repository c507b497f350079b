/*
 * Paged group-list response: data holds last_page and one page of groups, each with faceurl, name,
 * total_num, is_join and groupid. Ids and flags such as is_join arrive as strings, while total_num
 * is an int.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class ShopGroupListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int last_page;
        private List<DataListBean> data;

        public int getLast_page() {
            return last_page;
        }

        public List<DataListBean> getData() {
            return data;
        }

        public static class DataListBean {
            private String faceurl;
            private String name;
            /**
             * Primitive int, so an omitted count reads as 0 rather than null.
             */
            private int total_num;
            private String is_join;
            private String groupid;

            public String getFaceurl() {
                return faceurl;
            }

            public String getName() {
                return name;
            }

            public int getTotal_num() {
                return total_num;
            }

            public String getIs_join() {
                return is_join;
            }

            public String getGroupid() {
                return groupid;
            }
        }
    }
}
