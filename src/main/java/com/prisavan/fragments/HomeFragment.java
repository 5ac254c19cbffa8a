/*
 * Home tab page that adds updateNoticeAuthority. It posts the user's push setting together with
 * uid and sessionid. When the server answers with errcode 0, or with no errcode at all, it saves
 * the value under isOpenNoticeAuthority in the default preferences.
 */
package com.prisavan.fragments;

import android.content.Context;

import com.prisavan.App;
import com.prisavan.utils.HttpRequest;
import com.prisavan.utils.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class HomeFragment extends TabFragment {

    /**
     * 上报用户的推送设置，成功后保存："1"：开启，"0"：关闭
     */
    public void updateNoticeAuthority(String isOpen) {
        // Uses the application context, so the request and the save still work after the fragment
        // is detached.
        Context context = App.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        params.put("isOpen", isOpen);
        HttpRequest.send(context, "HomeFragment", App.baseUrl + "/userInfo/updateNoticeAuthority", "更新推送设置", params, response -> {
            try {
                if (new JSONObject(response).optInt("errcode") == 0) {
                    new PrefsHelper(context, null, 0).edit().putString("isOpenNoticeAuthority", isOpen).apply();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, null);
    }
}
