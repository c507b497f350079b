/*
 * Read-only wrapper whose data holds a groupid, a user_id and a name, all strings with getters
 * only.
 */
package com.landatix.hongbaotaoke.bean;

public class CreateGroupSBean {
    /**
     * Stays null until it is filled, so check what getData() returns before reading it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String groupid;
        private String user_id;
        private String name;

        public String getGroupid() {
            return groupid;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }
    }
}
