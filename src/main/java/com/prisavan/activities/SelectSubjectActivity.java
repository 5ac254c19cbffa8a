/*
 * Subject selection screen with two static entry points. requestCategory posts category ids to the
 * server and hands the parsed HomeSelectCourse to the caller's Handler as message 1824. start
 * opens this activity with the course list as a JSON string, plus categoryId, position and type
 * extras.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.HttpRequest;
import com.prisavan.view.ToastUtil;
import com.cloudquestionbank_maccounting.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 选择科目
 */
public class SelectSubjectActivity extends BaseActivity {

    /**
     * 获取考试分类及其科目，以消息 1824 交给 handler
     */
    public static void requestCategory(Context context, Handler handler, String categoryIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryIds", categoryIds);
        params.put("market", App.market);
        // The tag is a fixed string because this method is static and has no activity requestTag.
        HttpRequest.send(context, "SelectSubjectActivity", App.baseUrl + "/exam/getCategoryCourse", "获取考试分类科目", params, response -> {
            try {
                // optInt returns 0 when errcode is absent, so such a response also counts as
                // success. A nonzero code sends no message and shows nothing.
                if (new JSONObject(response).optInt("errcode") == 0) {
                    handler.sendMessage(handler.obtainMessage(1824, new Gson().fromJson(response, HomeSelectCourse.class)));
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the handler gets no message.
                e.printStackTrace();
            }
        }, error -> ToastUtil.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show());
    }

    public static void start(Context context, List<HomeSelectCourse.CourseListBean> courseList, String categoryId, int position, int type) {
        Intent intent = new Intent(context, SelectSubjectActivity.class);
        // The list is passed as a JSON string; a null list becomes the string "null".
        intent.putExtra("courseList", new Gson().toJson(courseList));
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
