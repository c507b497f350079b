/*
 * Read-only tree whose data holds an owner record and a list of ranked entries. The owner has a
 * headimgurl, a money string and an int number, and each list entry has a nickname, credit6,
 * number and headimgurl.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

/**
 * There are getters only and no constructors, so nothing here fills the fields; absent strings and
 * lists read as null, and absent ints read as 0.
 */
public class GroupHBPaiHangBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OwnerBean owner;
        private List<ListBean> list;

        public OwnerBean getOwner() {
            return owner;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class OwnerBean {
            private String headimgurl;
            private String money;
            private int number;

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getMoney() {
                return money;
            }

            public int getNumber() {
                return number;
            }
        }

        public static class ListBean {
            private String nickname;
            private String credit6;
            private int number;
            private String headimgurl;

            public String getNickname() {
                return nickname;
            }

            public String getCredit6() {
                return credit6;
            }

            public int getNumber() {
                return number;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }
        }
    }
}
