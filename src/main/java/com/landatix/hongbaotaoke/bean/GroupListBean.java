/*
 * Read-only wrapper whose data.data lists groups, each with a groupid, a faceurl and a name as
 * strings.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class GroupListBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * This list is null, not empty, when it was never filled, so check it before iterating;
         * the same holds for the outer data field.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String groupid;
            private String faceurl;
            private String name;

            public String getGroupid() {
                return groupid;
            }

            public String getFaceurl() {
                return faceurl;
            }

            public String getName() {
                return name;
            }
        }
    }
}
