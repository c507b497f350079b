/*
 * Wraps one user profile under data. The profile can be parceled as JSON through GsonParcelable,
 * so the whole profile can go into an Intent.
 */
package com.landatix.hongbaotaoke.bean;




public class HBUserInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field, including level_id and the credit and rate strings, round-trips through the
     * JSON that writeToParcel writes.
     */
    public static class DataBean extends GsonParcelable {
        private String headimgurl;
        private String hashid;
        private String phone;
        private String nickname;
        /**
         * Int that defaults to 0 when absent; the other fields are strings.
         */
        private int level_id;
        private String olrate;
        private String credit1;
        private String credit6;
        private String credit7;
        private String credit10;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getHashid() {
            return hashid;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public int getLevel_id() {
            return level_id;
        }

        public String getOlrate() {
            return olrate;
        }

        public String getCredit1() {
            return credit1;
        }

        public String getCredit6() {
            return credit6;
        }

        public String getCredit7() {
            return credit7;
        }

        public String getCredit10() {
            return credit10;
        }

        /**
         * This is the required static CREATOR; it parses the parcel's JSON string back into a
         * DataBean.
         */
        public static final Creator<DataBean> CREATOR = creator(DataBean.class);
    }
}
