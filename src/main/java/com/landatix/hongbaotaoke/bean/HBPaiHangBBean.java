/*
 * Read-only page of ranking entries reached as data.list.data, with last_page beside the list.
 * Each entry has a nickname, sendlogcount, count, credit6 and headimgurl.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class HBPaiHangBBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Primitive int, so it reads as 0, not null, when absent.
             */
            private int last_page;
            /**
             * This list is null, not empty, when absent, so check it before iterating.
             */
            private List<ListDataBean> data;

            public int getLast_page() {
                return last_page;
            }

            public List<ListDataBean> getData() {
                return data;
            }

            public static class ListDataBean {
                private String nickname;
                /**
                 * Both counters are ints that default to 0, while credit6 stays a string.
                 */
                private int sendlogcount;
                private int count;
                private String credit6;
                private String headimgurl;

                public String getNickname() {
                    return nickname;
                }

                public int getSendlogcount() {
                    return sendlogcount;
                }

                public int getCount() {
                    return count;
                }

                public String getCredit6() {
                    return credit6;
                }

                public String getHeadimgurl() {
                    return headimgurl;
                }
            }
        }
    }
}
