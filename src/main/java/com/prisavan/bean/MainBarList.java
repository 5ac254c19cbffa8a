/*
 * One bottom tab: icon resource, title and tab type. The type is stored as a string, so 8 becomes
 * "8", which matches MainBarAdapter's string comparisons.
 */
package com.prisavan.bean;

/**
 * 底部导航标签
 */
public class MainBarList {
    private int iconRes;
    private String title;
    private String type;

    public MainBarList(int iconRes, String title, int type) {
        this.iconRes = iconRes;
        this.title = title;
        this.type = String.valueOf(type);
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
