/*
 * Read-only tree that reaches group details through data.original.data. Those details are the
 * red_num and red_money strings and a list of group users, each with a nickname, headimgurl and
 * user_id.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

/**
 * Each getter in the chain can return null when its level is absent, so check every step before
 * reading group_user.
 */
public class HongBaoGroupInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private OriginalBean original;

        public OriginalBean getOriginal() {
            return original;
        }

        public static class OriginalBean {
            private GroupInfoBean data;

            public GroupInfoBean getData() {
                return data;
            }

            public static class GroupInfoBean {
                /**
                 * Both amounts stay strings, so parse them before any arithmetic and allow for
                 * null.
                 */
                private String red_num;
                private String red_money;
                private List<GroupUserBean> group_user;

                public String getRed_num() {
                    return red_num;
                }

                public String getRed_money() {
                    return red_money;
                }

                public List<GroupUserBean> getGroup_user() {
                    return group_user;
                }

                public static class GroupUserBean {
                    private String nickname;
                    private String headimgurl;
                    private String user_id;

                    /**
                     * This is the only constructor, and it sets user_id alone, so a user built
                     * here has a null nickname and headimgurl; the class has no no-argument
                     * constructor.
                     */
                    public GroupUserBean(String user_id) {
                        this.user_id = user_id;
                    }

                    public String getNickname() {
                        return nickname;
                    }

                    public String getHeadimgurl() {
                        return headimgurl;
                    }

                    public String getUser_id() {
                        return user_id;
                    }
                }
            }
        }
    }
}
