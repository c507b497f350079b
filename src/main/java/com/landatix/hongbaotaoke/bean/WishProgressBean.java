/*
 * Paged response: data holds last_page and a list of WishBean items with id, pic_url, title,
 * short_title, final_price and process. Every item field is a string, including process, so any
 * numeric progress has to be parsed by the reader.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class WishProgressBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays 0 when the response omits it.
         */
        private int last_page;
        private List<WishBean> data;

        public int getLast_page() {
            return last_page;
        }

        public List<WishBean> getData() {
            return data;
        }

        public static class WishBean {
            private String id;
            private String pic_url;
            private String title;
            /**
             * Kept beside title; which one is shown is up to the caller.
             */
            private String short_title;
            private String final_price;
            private String process;

            public String getId() {
                return id;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getTitle() {
                return title;
            }

            public String getShort_title() {
                return short_title;
            }

            public String getFinal_price() {
                return final_price;
            }

            public String getProcess() {
                return process;
            }
        }
    }
}
