package com.landatix.hongbaotaoke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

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
            private List<CommentBean> comment;

            public String getId() {
                return id;
            }

            public List<CommentBean> getComment() {
                return comment;
            }

            public static class CommentBean implements Parcelable {
                private String headimgurl;
                private String nickname;
                private String created_at;
                private String content;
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

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(new Gson().toJson(this));
                }

                public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
                    @Override
                    public CommentBean createFromParcel(Parcel in) {
                        return new Gson().fromJson(in.readString(), CommentBean.class);
                    }

                    @Override
                    public CommentBean[] newArray(int size) {
                        return new CommentBean[size];
                    }
                };
            }
        }
    }
}
