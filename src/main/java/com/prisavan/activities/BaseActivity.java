/*
 * Base class for the app's activities. It keeps each instance in App.activities from onCreate to
 * onDestroy and gives it a main-thread Handler that forwards to the overridable handleMessage. It
 * also sets a per-class requestTag for HttpRequest and manages one reusable loading dialog.
 */
package com.prisavan.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prisavan.App;
import com.prisavan.view.MessageDialog;
import com.prisavan.view.ToastUtil;

/**
 * 页面基类
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    // 本页面网络请求的标识
    protected String requestTag;
    /**
     * Returning true marks each message as handled once handleMessage has run.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Example: LaunchActivity gets the tag "LaunchActivity".
        requestTag = getClass().getSimpleName();
        App.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.activities.remove(this);
        // The dialog is dismissed here so its window doesn't outlive the activity.
        dismissLoading();
    }

    protected void handleMessage(Message msg) {
    }

    public void refreshContent() {
    }

    public void showLoading(boolean cancelable) {
        // The dialog is created once per activity and reused; later calls only update whether it
        // can be cancelled.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中…");
        }
        loadingDialog.setCancelable(cancelable);
        // Skips showing on a finishing activity, whose window can no longer take a dialog, and
        // skips a second show while the dialog is already visible.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        ToastUtil.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showMessageDialog(String title, String message, String leftText, MessageDialog.ButtonClickListener left,
                                  String rightText, MessageDialog.ButtonClickListener right) {
        new MessageDialog(this, title, message, leftText, left, rightText, right).show();
    }
}
