/*
 * Sends form-encoded POST requests through one shared Volley queue. Each request's description,
 * address and parameters are logged under its tag before it is queued.
 */
package com.prisavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：以表单参数 POST，按 tag 标记
 */
public class HttpRequest {
    private static RequestQueue queue;

    public static void send(Context context, String tag, String url, String desc, HashMap<String, String> params,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (queue == null) {
            // Built lazily from the application context, so the queue doesn't keep the first
            // caller's activity alive.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        LogFile.info(tag, desc + " " + url + " " + params);
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these parameters as the POST form body.
                return params;
            }
        };
        request.setTag(tag);
        // Responses are not stored in Volley's cache.
        request.setShouldCache(false);
        queue.add(request);
    }
}
