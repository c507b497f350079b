/*
 * VIP goods list response: data wraps a list of goods, each with id, title, pic_url and price
 * strings and several int counters and flags. Prices stay strings for display. The int fields such
 * as buyed, number and condition default to 0 when absent, so a missing value and a zero look the
 * same.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class VipGoodsBean {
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
            private String id;
            private String title;
            private String pic_url;
            private String price;
            private String final_price;
            private int buyed;
            private int number;
            private int condition;
            /**
             * counttime is a string, so any countdown arithmetic must parse it first.
             */
            private String counttime;
            /**
             * is_replace, goods_form and is_participation are plain ints with no boolean mapping
             * here; their meaning is left to the code that reads them.
             */
            private int is_replace;
            private int goods_form;
            private int is_participation;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getPrice() {
                return price;
            }

            public String getFinal_price() {
                return final_price;
            }

            public int getBuyed() {
                return buyed;
            }

            public int getNumber() {
                return number;
            }

            public int getCondition() {
                return condition;
            }

            public String getCounttime() {
                return counttime;
            }

            public int getIs_replace() {
                return is_replace;
            }

            public int getGoods_form() {
                return goods_form;
            }

            public int getIs_participation() {
                return is_participation;
            }
        }
    }
}
