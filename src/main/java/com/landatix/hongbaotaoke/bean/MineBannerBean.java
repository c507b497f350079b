/*
 * Response model for a banner list: the outer object wraps data, whose own data list holds the
 * banner items. Each item plugs into the XBanner widget through SimpleBannerInfo and hands over
 * its thumb as the picture to load.
 */
package com.landatix.hongbaotaoke.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.List;

public class MineBannerBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean extends SimpleBannerInfo {
            private int local;
            private String url;
            private String thumb;

            public int getLocal() {
                return local;
            }

            public String getUrl() {
                return url;
            }

            public String getThumb() {
                return thumb;
            }

            /**
             * XBanner asks each item for its picture through this method; thumb is returned, so
             * url is not what the banner loads here.
             */
            @Override
            public Object getXBannerUrl() {
                return thumb;
            }
        }
    }
}
