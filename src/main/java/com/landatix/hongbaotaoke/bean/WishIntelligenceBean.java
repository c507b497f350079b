/*
 * Response model with an unpaged list of entries, each holding a headimgurl and nickname beside
 * pic_url, title, introduce and declaration text, all strings.
 */
package com.landatix.hongbaotaoke.bean;

import java.util.List;

public class WishIntelligenceBean {
    /**
     * There is no last_page or meta here, so the whole list comes in one response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String headimgurl;
        private String pic_url;
        private String nickname;
        private String title;
        private String introduce;
        private String declaration;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getDeclaration() {
            return declaration;
        }
    }
}
