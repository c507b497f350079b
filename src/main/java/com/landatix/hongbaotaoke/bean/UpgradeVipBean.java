package com.landatix.hongbaotaoke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;


public class UpgradeVipBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {
        private String headimgurl;
        private String nickname;
        private String value_add1;
        private String recomm_num;
        private String order_num;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), DataBean.class);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
