/*
 * Carries out an ad's jump target. pageId "16" records a tab type in App.jumpTab and, when called
 * from MainActivity, switches tabs on the main thread. Any other target with a non-empty link
 * opens that link with ACTION_VIEW, and anything else does nothing.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.JumpParam;

/**
 * 广告等跳转：pageId "16" 切换首页底部标签，其他带链接的打开链接
 */
public class JumpHelper {
    private static final JumpHelper instance = new JumpHelper();

    public static JumpHelper getInstance() {
        return instance;
    }

    public void jump(Context context, JumpParam param) {
        if (TextUtils.equals(param.getPageId(), "16")) {
            // A null or non-numeric tabType makes parseInt throw NumberFormatException.
            App.jumpTab = Integer.parseInt(param.getTabType());
            // 已在首页时直接切换标签（switchFragment 读取并清除 jumpTab），否则等首页打开时切换
            if (context instanceof MainActivity) {
                new Handler(Looper.getMainLooper()).post(() -> ((MainActivity) context).switchFragment(App.jumpTab));
            }
        } else if (!TextUtils.isEmpty(param.getLink())) {
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that isn't an activity,
            // such as the application.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.getLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 可能在子线程调用，在主线程打开
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
        }
    }
}
