package com.prisavan.loginandregister;

import com.prisavan.activities.BaseActivity;

/**
 * 选择登录方式，由启动广告页打开
 */
public class ChooseLoginModeActivity extends BaseActivity {
}
