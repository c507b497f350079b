/*
 * Read-only wrapper whose data.data is a list of entries, each holding headimgurl, nickname and
 * content strings.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

/**
 * Entries are reached through getData().getData(), and either level reads as null if it was never
 * filled, so check both before iterating.
 */
public class BroatcastmBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String headimgurl;
            private String nickname;
            private String content;

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
