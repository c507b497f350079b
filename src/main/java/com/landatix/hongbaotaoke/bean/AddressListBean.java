/*
 * Holds a list of addresses, each a DataBean that can be passed in an Intent through
 * GsonParcelable. Only is_default can be changed after creation.
 */
package com.landatix.hongbaotaoke.bean;



import java.util.List;

public class AddressListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends GsonParcelable {
        private int id;
        private String name;
        private String phone;
        private String region;
        private String address;
        /**
         * 1 marks the default address. MyAddressListAdapter checks for exactly 1.
         */
        private int is_default;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRegion() {
            return region;
        }

        public String getAddress() {
            return address;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        /**
         * Android looks up a Parcelable's static CREATOR field to rebuild it, such as the "bean"
         * extra read back by MyAddAddressActivity.
         */
        public static final Creator<DataBean> CREATOR = creator(DataBean.class);
    }
}
