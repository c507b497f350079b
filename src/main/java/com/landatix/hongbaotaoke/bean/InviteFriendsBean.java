/*
 * Read-only wrapper whose data holds a url string and a user record with code, group_name,
 * headimgurl and nickname.
 */
package com.landatix.hongbaotaoke.bean;

public class InviteFriendsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        /**
         * Can be null when absent, apart from url, so getData().getUser() needs its own check.
         */
        private UserBean user;

        public String getUrl() {
            return url;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            /**
             * code is a string, so leading zeros and letters are kept as given.
             */
            private String code;
            private String group_name;
            private String headimgurl;
            private String nickname;

            public String getCode() {
                return code;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
