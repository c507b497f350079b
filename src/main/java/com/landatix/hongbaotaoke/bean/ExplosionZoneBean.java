/*
 * Holds a list of product entries under data.data. Each entry is a mutable record of a picture
 * url, a title, prices, commission_rate, credit6, credit7, item_id and an int type. Unlike the
 * outer levels, the entry has a setter for every field, so code holding an entry can rewrite it in
 * place.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

/**
 * The outer levels have getters only, and both getData() and the inner getData() read as null if
 * they were never filled.
 */
public class ExplosionZoneBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String pic_url;
            private String title;
            /**
             * Prices and rates are stored as strings, so any arithmetic on them needs parsing
             * first and must handle null or non-numeric text.
             */
            private String final_price;
            private String price;
            private String commission_rate;
            private String credit6;
            private String credit7;
            private String item_id;
            /**
             * Primitive int that defaults to 0 when unset; setType overwrites it without any range
             * check.
             */
            private int type;

            public String getPic_url() {
                return pic_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFinal_price() {
                return final_price;
            }

            public void setFinal_price(String final_price) {
                this.final_price = final_price;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCommission_rate() {
                return commission_rate;
            }

            public void setCommission_rate(String commission_rate) {
                this.commission_rate = commission_rate;
            }

            public String getCredit6() {
                return credit6;
            }

            public void setCredit6(String credit6) {
                this.credit6 = credit6;
            }

            public String getCredit7() {
                return credit7;
            }

            public void setCredit7(String credit7) {
                this.credit7 = credit7;
            }

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
