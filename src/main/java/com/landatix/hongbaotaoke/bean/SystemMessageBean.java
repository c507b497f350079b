package com.landatix.hongbaotaoke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class SystemMessageBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Parcelable {
            private int type;
            private String final_price;
            private String money;
            private String created_at;

            public int getType() {
                return type;
            }

            public String getFinal_price() {
                return final_price;
            }

            public String getMoney() {
                return money;
            }

            public String getCreated_at() {
                return created_at;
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
}
