/*
 * Ranking response nested three deep: DataBeanXX holds the rank string and a DataBeanX, which
 * holds last_page and one page of entries with nickname and final_price.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class WishRankingBean {
    private DataBeanXX data;

    public DataBeanXX getData() {
        return data;
    }

    public static class DataBeanXX {
        /**
         * A string, so a caller needing a number must parse it.
         */
        private String rank;
        private DataBeanX data;

        public String getRank() {
            return rank;
        }

        public DataBeanX getData() {
            return data;
        }

        public static class DataBeanX {
            /**
             * Stays 0 when the response omits it.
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
                private String nickname;
                private String final_price;

                public String getNickname() {
                    return nickname;
                }

                public String getFinal_price() {
                    return final_price;
                }
            }
        }
    }
}
