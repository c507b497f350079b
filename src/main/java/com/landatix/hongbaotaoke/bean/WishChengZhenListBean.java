/*
 * Response model whose data list holds entries with title, final_price, express_numbers and
 * pic_url, all strings with getters only.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class WishChengZhenListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String final_price;
        /**
         * Kept as a string, so leading zeros or letters in express_numbers survive.
         */
        private String express_numbers;
        private String pic_url;

        public String getTitle() {
            return title;
        }

        public String getFinal_price() {
            return final_price;
        }

        public String getExpress_numbers() {
            return express_numbers;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
