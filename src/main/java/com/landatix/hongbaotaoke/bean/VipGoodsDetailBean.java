/*
 * VIP goods detail response nested three deep: outer data, then data holding the goods id and a
 * comment list. Each CommentBean carries headimgurl, nickname, created_at, content, thumb and an
 * int level, and extends GsonParcelable so a comment can be parcelled.
 */
package com.landatix.hongbaotaoke.bean;



import java.util.List;

public class VipGoodsDetailBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            /**
             * Stays null unless filled, so a missing comment list reads as null rather than as an
             * empty list.
             */
            private List<CommentBean> comment;

            public String getId() {
                return id;
            }

            public List<CommentBean> getComment() {
                return comment;
            }

            public static class CommentBean extends GsonParcelable {
                private String headimgurl;
                private String nickname;
                private String created_at;
                private String content;
                /**
                 * A single string here, unlike the List<String> thumb of WishDaiBiGoodsDetailBean.
                 */
                private String thumb;
                private int level;

                public String getHeadimgurl() {
                    return headimgurl;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getContent() {
                    return content;
                }

                public String getThumb() {
                    return thumb;
                }

                public int getLevel() {
                    return level;
                }

                /**
                 * Typed to CommentBean by passing its class to the inherited creator helper.
                 */
                public static final Creator<CommentBean> CREATOR = creator(CommentBean.class);
            }
        }
    }
}
