/*
 * Paged goods list response: data holds last_page and one page of goods. Each item has id,
 * pic_url, title, price and copy_price, plus the int counts copies and buyed. Compared with
 * WishDaiBiGoodsDetailBean it adds id but has no final_price or thumb list.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class WishDaiBiGoodsListBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Highest page index from the server; it stays 0 when omitted.
         */
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String pic_url;
            private String title;
            private String price;
            private String copy_price;
            /**
             * Primitive ints, so absent counts read as 0.
             */
            private int copies;
            private int buyed;

            public String getId() {
                return id;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getCopy_price() {
                return copy_price;
            }

            public int getCopies() {
                return copies;
            }

            public int getBuyed() {
                return buyed;
            }
        }
    }
}
