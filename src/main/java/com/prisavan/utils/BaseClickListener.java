/*
 * Click listener base class that forwards every onClick to the subclass's onViewClick.
 */
package com.prisavan.utils;

import android.view.View;

/**
 * 点击监听基类
 */
public abstract class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
