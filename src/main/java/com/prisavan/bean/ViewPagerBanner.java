/*
 * Plain banner data, filled by BannerConverter and read by JumpParam.
 */
package com.prisavan.bean;

/**
 * 轮播图数据
 */
public class ViewPagerBanner {
    public String title;
    public String image;
    public String pageId;
    public String link;
    public String tabType;
}
