/*
 * System message response: data wraps a list of entries, each with an int type code and
 * final_price, money and created_at strings. Entries extend GsonParcelable and declare their own
 * typed CREATOR.
 */
package com.landatix.hongbaotaoke.bean;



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

        public static class DataBean extends GsonParcelable {
            /**
             * Primitive int, so it reads 0 when the field is absent.
             */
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

            /**
             * Passing DataBean.class gives a Creator typed to this nested class; each parcelable
             * bean declares its own.
             */
            public static final Creator<DataBean> CREATOR = creator(DataBean.class);
        }
    }
}
