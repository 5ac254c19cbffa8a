/*
 * First screen of the app. It posts a boot ad request and then opens AdvertisementOneActivity
 * whether the request succeeds or fails. The extra carries the raw response, or null after an
 * error, and this screen then finishes.
 */
package com.prisavan.activities;

import android.content.Intent;
import android.os.Bundle;

import com.prisavan.App;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.utils.HttpRequest;

import java.util.HashMap;

/**
 * 启动页：获取启动广告后打开启动广告页
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("market", App.market);
        params.put("categoryid", "1078");
        // A logged-out user sends uid "" because getUser never returns null.
        params.put("uid", App.getUser(mContext).getUid());
        // 页面类型 "0"：启动页
        params.put("pageType", "0");
        HttpRequest.send(mContext, requestTag, App.baseUrl + "/userInfo/getAdList", "获取启动广告", params,
                response -> openAdvertisement(response), error -> openAdvertisement(null));
    }

    private void openAdvertisement(String banner) {
        startActivity(new Intent(mContext, AdvertisementOneActivity.class).putExtra("act", "main").putExtra("banner", banner));
        // Finishing keeps this screen out of the back stack, so Back from the ad page doesn't
        // return here.
        finish();
    }
}
