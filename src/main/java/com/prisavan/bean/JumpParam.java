/*
 * Jump target copied from a ViewPagerBanner. Title and image are left out, and later changes to
 * the banner don't reach this object.
 */
package com.prisavan.bean;

/**
 * 跳转参数
 */
public class JumpParam {
    private String pageId;
    private String link;
    private String tabType;

    public JumpParam(ViewPagerBanner banner) {
        pageId = banner.pageId;
        link = banner.link;
        tabType = banner.tabType;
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
