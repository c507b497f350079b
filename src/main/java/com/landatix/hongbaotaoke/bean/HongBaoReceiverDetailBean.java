/*
 * Read-only tree that lists receivers under data.detail.children, each with created_at, nickname,
 * money and headimgurl strings.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

/**
 * There are getters only, with no setters or constructors, and every level reads as null when
 * absent, so guard each step of getData().getDetail().getChildren().
 */
public class HongBaoReceiverDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean {
            private List<ChildrenBean> children;

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String created_at;
                private String nickname;
                /**
                 * money is text, not a number, so parse it before adding amounts and allow for
                 * null.
                 */
                private String money;
                private String headimgurl;

                public String getCreated_at() {
                    return created_at;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getMoney() {
                    return money;
                }

                public String getHeadimgurl() {
                    return headimgurl;
                }
            }
        }
    }
}
