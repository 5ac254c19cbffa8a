/*
 * Gson model for the ad list response. It holds a list of ads, each with a title, an image address
 * and jump target fields that BannerConverter copies onward.
 */
package com.prisavan.bean;

import java.util.List;

/**
 * 广告列表
 */
public class ADMData {
    /**
     * Null when the response has no list key.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        // 图片地址
        private String image;
        // 跳转页面类型，"16" 为首页底部标签
        private String pageId;
        private String link;
        // pageId 为 "16" 时要打开的标签类型
        private String tabType;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getPageId() {
            return pageId;
        }

        public String getLink() {
            return link;
        }

        public String getTabType() {
            return tabType;
        }
    }
}
