/*
 * Models a server reply that wraps a status code, a message and a settings payload, with the
 * payload in the nested DataBean. Only DataBean is Parcelable, so the payload can travel through
 * Intents and Bundles while the outer wrapper cannot. DataBean writes its twenty values in one
 * fixed order in writeToParcel, and its Parcel constructor reads them back in that same order, so
 * the two methods have to change together.
 */
package com.landatix.hongbaotaoke.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain reply holder with getters and setters; its fields start as 0 and null until the setters
 * fill them.
 */
public class SettingInfoBean {
    private int code;
    private String message;
    /**
     * Stays null until set, so callers reading settings through getData must expect null when no
     * payload was assigned.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Settings payload of fourteen String and six int fields, with getters, setters and Parcelable
     * support so it can be passed between components.
     */
    public static class DataBean implements Parcelable{

        /**
         * These two are declared first but are written and read near the end of the parcel, after
         * vip_link_max; the parcel layout follows writeToParcel, not the order of declarations
         * here.
         */
        private String add_group;
        private String join_group;

        private int id;
        /**
         * The rate values are held as Strings rather than numbers, so they are parcelled and
         * returned as text.
         */
        private String base_rate;
        private String rate;
        private String olrate;
        private String created_at;
        private String updated_at;
        private String deleted_at;
        private String value_add1;
        private String value_add2;
        private String value_add3;
        private String value_add4;
        private int wish_rate;
        private String wish_min;
        private String value_rate;
        private int packet_second;
        private int store_add;
        private int link_max;
        private int vip_link_max;

        public int getPacket_second() {
            return packet_second;
        }

        public void setPacket_second(int packet_second) {
            this.packet_second = packet_second;
        }

        public String getAdd_group() {
            return add_group;
        }

        public void setAdd_group(String add_group) {
            this.add_group = add_group;
        }

        public String getJoin_group() {
            return join_group;
        }

        public void setJoin_group(String join_group) {
            this.join_group = join_group;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBase_rate() {
            return base_rate;
        }

        public void setBase_rate(String base_rate) {
            this.base_rate = base_rate;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getOlrate() {
            return olrate;
        }

        public void setOlrate(String olrate) {
            this.olrate = olrate;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public String getValue_add1() {
            return value_add1;
        }

        public void setValue_add1(String value_add1) {
            this.value_add1 = value_add1;
        }

        public String getValue_add2() {
            return value_add2;
        }

        public void setValue_add2(String value_add2) {
            this.value_add2 = value_add2;
        }

        public String getValue_add3() {
            return value_add3;
        }

        public void setValue_add3(String value_add3) {
            this.value_add3 = value_add3;
        }

        public String getValue_add4() {
            return value_add4;
        }

        public void setValue_add4(String value_add4) {
            this.value_add4 = value_add4;
        }

        public int getWish_rate() {
            return wish_rate;
        }

        public void setWish_rate(int wish_rate) {
            this.wish_rate = wish_rate;
        }

        public String getWish_min() {
            return wish_min;
        }

        public void setWish_min(String wish_min) {
            this.wish_min = wish_min;
        }

        public String getValue_rate() {
            return value_rate;
        }

        public void setValue_rate(String value_rate) {
            this.value_rate = value_rate;
        }

        public int getStore_add() {
            return store_add;
        }

        public void setStore_add(int store_add) {
            this.store_add = store_add;
        }

        public int getLink_max() {
            return link_max;
        }

        public void setLink_max(int link_max) {
            this.link_max = link_max;
        }

        public int getVip_link_max() {
            return vip_link_max;
        }

        public void setVip_link_max(int vip_link_max) {
            this.vip_link_max = vip_link_max;
        }

        /**
         * Returns 0 because no field is a file descriptor, the only special content Parcelable
         * reports through this flag.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 6 ints and 14 Strings in one fixed sequence; a Parcel stores no field names, so
         * the Parcel constructor must read the same types in the same order, and a new field has
         * to go at the same position in both methods, for example appended after packet_second in
         * each.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.base_rate);
            dest.writeString(this.rate);
            dest.writeString(this.olrate);
            dest.writeString(this.created_at);
            dest.writeString(this.updated_at);
            dest.writeString(this.deleted_at);
            dest.writeString(this.value_add1);
            dest.writeString(this.value_add2);
            dest.writeString(this.value_add3);
            dest.writeString(this.value_add4);
            dest.writeInt(this.wish_rate);
            dest.writeString(this.wish_min);
            dest.writeString(this.value_rate);
            dest.writeInt(this.store_add);
            dest.writeInt(this.link_max);
            dest.writeInt(this.vip_link_max);
            dest.writeString(this.add_group);
            dest.writeString(this.join_group);
            dest.writeInt(this.packet_second);
        }

        /**
         * Empty constructor for building an instance and filling it through the setters; ints
         * start at 0 and Strings at null.
         */
        public DataBean() {
        }

        /**
         * Reads back in exactly the write order; a swapped, skipped or extra read misaligns every
         * field after it, since each read just takes the next value in the parcel.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.base_rate = in.readString();
            this.rate = in.readString();
            this.olrate = in.readString();
            this.created_at = in.readString();
            this.updated_at = in.readString();
            this.deleted_at = in.readString();
            this.value_add1 = in.readString();
            this.value_add2 = in.readString();
            this.value_add3 = in.readString();
            this.value_add4 = in.readString();
            this.wish_rate = in.readInt();
            this.wish_min = in.readString();
            this.value_rate = in.readString();
            this.store_add = in.readInt();
            this.link_max = in.readInt();
            this.vip_link_max = in.readInt();
            this.add_group = in.readString();
            this.join_group = in.readString();
            this.packet_second = in.readInt();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild a DataBean from
         * a Parcel; newArray supplies typed arrays when a list or array of DataBean is
         * unparcelled.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
