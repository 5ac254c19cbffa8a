package com.prisavan.activities;

/**
 * 由首页或启动页打开的页面
 */
public class SelectExaminTwoActivity extends BaseActivity {
}
