/*
 * Example: code "1" maps to TITLES[0] and "15" maps to the last title. Codes "0" and "16", and any
 * non-numeric code, throw an exception that is caught, so the method returns "".
 */
package com.prisavan.utils;

/**
 * 服务器页面类型代码与页面名称的对应
 */
public class PageTypeUtil {
    // 下标 + 1 为页面类型代码，名称与 MainActivity.firstAdRequest 一致
    private static final String[] TITLES = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题",
            "高频题库", "章节课", "精选", "我的", "推广中心", "题库", "热卖", "学习", "发现"};

    public static String toTitle(String pageType) {
        try {
            return TITLES[Integer.parseInt(pageType) - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }
}
