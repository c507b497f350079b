/*
 * VIP upgrade response whose data holds headimgurl and nickname, the string counters value_add1,
 * recomm_num and order_num, and the int fields invite and effective. The data bean extends
 * GsonParcelable with its own CREATOR.
 */
package com.landatix.hongbaotaoke.bean;




public class UpgradeVipBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends GsonParcelable {
        private String headimgurl;
        private String nickname;
        private String value_add1;
        private String recomm_num;
        private String order_num;
        /**
         * invite and effective are ints, so missing values read as 0, while the string counters
         * read as null.
         */
        private int invite;
        private int effective;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getValue_add1() {
            return value_add1;
        }

        public String getRecomm_num() {
            return recomm_num;
        }

        public String getOrder_num() {
            return order_num;
        }

        public int getInvite() {
            return invite;
        }

        public int getEffective() {
            return effective;
        }

        /**
         * Typed to this DataBean by passing its class to the inherited creator helper.
         */
        public static final Creator<DataBean> CREATOR = creator(DataBean.class);
    }
}
