/*
 * Holds the single Volley queue and turns command names into POST requests: post builds the URL,
 * addPostRequest wraps the caller's IVolleyResponse in Volley listeners, and addReqest queues the
 * request. initVolley must run first, since the queue field stays null until then.
 */
package com.base;

import android.content.Context;

import com.brivirix.volley.Request;
import com.brivirix.volley.RequestQueue;
import com.brivirix.volley.Response;
import com.brivirix.volley.RetryPolicy;
import com.brivirix.volley.VolleyError;
import com.brivirix.volley.toolbox.Volley;
import com.fenvizo.ddpz.pztools.Urls;
import com.utils.tools.XLogger;

import org.json.JSONObject;

/**
 * 作用：发起网络请求和json解析
 * 
 * 
 */
class RequestManager {
    private static RequestQueue mQueue;

    private RequestManager() {
    }
    public static void initVolley(Context ctx) {
        mQueue = Volley.newRequestQueue(ctx);
    }
    static void addReqest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        mQueue.add(request);
    }

    public static RequestQueue getQueue() {
        return mQueue;
    }

    /** 统一服务入口 */
    private static StringBuilder mUrlSb = new StringBuilder();

    /**
     * 添加post网络请求，url为服务地址+/user/+cmd
     * 
     * @param cmd
     *            接口名
     * @param clazz
     *            解析结果的bean class
     */
    public static <T> void post(String cmd, JSONObject jsonP, Class<T> clazz, IVolleyResponse<T> l) {
        // All calls share this builder, so it is cleared first; toString copies its text into the
        // request before post returns, so reusing the builder does not affect queued requests.
        mUrlSb.delete(0, mUrlSb.length());
        mUrlSb.append(Urls.URL_HOST);
        // cmd is appended with no separator, so it must carry any path characters that the host
        // string lacks.
        mUrlSb.append(cmd);
        addPostRequest(mUrlSb, jsonP, l, clazz, null);
    }

    private static <T> void addPostRequest(Object urlSb, JSONObject jsonP, final IVolleyResponse<T> l, Class<T> clazz,
            RetryPolicy retryPolicy) {
        VolleyRequest<T> request = new VolleyRequest<T>(Request.Method.POST, urlSb.toString(), jsonP, clazz,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        l.onResponse(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        XLogger.v("RequestManager", "url = error msg" + error);
                        l.onErrorListener(error);
                    }
                });

        // When no policy is given, as from post, the request keeps Volley's default retry
        // behaviour.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        // Passing a null tag leaves the request untagged, so it cannot be cancelled by tag.
        addReqest(request, null);
    }
}
