/*
 * Describes one page of orders as a read-only tree: data.meta.pagination gives total_pages, and
 * data.data lists the order entries. Each entry carries a goods record, an address record and
 * counters, and it is the only class in this file that can be parceled. Parceling goes through
 * GsonParcelable, which writes the whole entry as one JSON string, nested goods and address
 * included, so those nested classes need not be Parcelable themselves.
 */
package com.landatix.hongbaotaoke.bean;



import java.util.List;

public class DaiBiOrderListBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private MetaBean meta;
        private List<DataBean> data;

        public MetaBean getMeta() {
            return meta;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class MetaBean {
            private PaginationBean pagination;

            public PaginationBean getPagination() {
                return pagination;
            }

            public static class PaginationBean {
                /**
                 * This is a primitive int, so an absent value reads as 0 rather than null.
                 */
                private int total_pages;

                public int getTotal_pages() {
                    return total_pages;
                }
            }
        }

        /**
         * Extending GsonParcelable lets an entry go into an Intent or Bundle, and the CREATOR
         * below parses the JSON back into this exact class.
         */
        public static class DataBean extends GsonParcelable {
            private GoodsBean goods;
            /**
             * count is a string, while count1 and is_win are ints that read as 0 when unset.
             */
            private String count;
            private int count1;
            private int is_win;
            private String goods_id;
            private AddressBean address;

            public GoodsBean getGoods() {
                return goods;
            }

            public String getCount() {
                return count;
            }

            public int getCount1() {
                return count1;
            }

            public int getIs_win() {
                return is_win;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public AddressBean getAddress() {
                return address;
            }

            /**
             * Android looks up a static field named CREATOR on a Parcelable's class, and
             * creator(DataBean.class) reads the JSON string back into a DataBean; removing or
             * renaming this field makes unparceling this class fail.
             */
            public static final Creator<DataBean> CREATOR = creator(DataBean.class);

            /**
             * This class is not Parcelable itself and reaches a parcel only inside its entry's
             * JSON. Prices and times are strings, while flags and counts are ints that default to
             * 0.
             */
            public static class GoodsBean {
                private String pic_url;
                private String title;
                private int status;
                private int copies;
                private int draw_status;
                private String winnumber;
                private int is_confirm;
                private String final_price;
                private String end_time;
                private String draw_time;
                private String express_numbers;

                public String getPic_url() {
                    return pic_url;
                }

                public String getTitle() {
                    return title;
                }

                public int getStatus() {
                    return status;
                }

                public int getCopies() {
                    return copies;
                }

                public int getDraw_status() {
                    return draw_status;
                }

                public String getWinnumber() {
                    return winnumber;
                }

                public int getIs_confirm() {
                    return is_confirm;
                }

                public String getFinal_price() {
                    return final_price;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public String getDraw_time() {
                    return draw_time;
                }

                public String getExpress_numbers() {
                    return express_numbers;
                }
            }

            /**
             * Also carried only inside the entry's JSON; all four fields are strings and read as
             * null when unset.
             */
            public static class AddressBean {
                private String name;
                private String phone;
                private String region;
                private String address;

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
            }
        }
    }
}
