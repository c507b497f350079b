/*
 * Read-only wrapper whose data holds group_id, store_add, headimgurl, an int number, join and
 * value_add.
 */
package com.landatix.hongbaotaoke.bean;

public class JoinShopGroupBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String group_id;
        private String store_add;
        private String headimgurl;
        /**
         * This is the only int field and defaults to 0; join and the other fields stay strings and
         * read as null when absent.
         */
        private int number;
        private String join;
        private String value_add;

        public String getGroup_id() {
            return group_id;
        }

        public String getStore_add() {
            return store_add;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public int getNumber() {
            return number;
        }

        public String getJoin() {
            return join;
        }

        public String getValue_add() {
            return value_add;
        }
    }
}
