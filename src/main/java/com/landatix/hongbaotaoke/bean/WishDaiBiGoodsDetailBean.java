/*
 * Goods detail response: data holds pic_url, title, price, final_price and copy_price strings, the
 * int counts copies and buyed, and a thumb list of image strings.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class WishDaiBiGoodsDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pic_url;
        private String title;
        private String price;
        private String final_price;
        private String copy_price;
        /**
         * Both ints default to 0 when absent, unlike the string prices, which default to null.
         */
        private int copies;
        private int buyed;
        /**
         * Unlike the single-string thumb fields elsewhere, this holds several image strings.
         */
        private List<String> thumb;

        public String getPic_url() {
            return pic_url;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getFinal_price() {
            return final_price;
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

        public List<String> getThumb() {
            return thumb;
        }
    }
}
