/*
 * Static entry point over RequestManager: init creates the Volley queue, post sends a JSON POST
 * whose reply is parsed into a bean class, and showToast turns a failed request into a toast. init
 * must run first, or getQueue returns null and post has no queue to add to.
 */
package com.base;

import android.content.Context;
import android.text.TextUtils;

import com.fenvizo.ddpz.R;
import com.brivirix.volley.RequestQueue;
import com.brivirix.volley.ServerError;
import com.brivirix.volley.VolleyError;
import com.utils.tools.XToaster;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetDataManager {

    private GetDataManager() {
    }

    // *****************************Manager语句
    /**
     * Volley初始化
     * 
     * @param ctx
     *            上下文
     */
    public static void init(Context ctx) {
        RequestManager.initVolley(ctx);
    }

    /**
     * Volley的网络请求队列
     * 
     * @return {@link RequestQueue }
     */
    public static RequestQueue getQueue() {
        return RequestManager.getQueue();
    }

    /**
     * 网络错误显示，解析VolleyError，Toast显示
     * 
     * @return msg string
     */
    public static String showToast(VolleyError err) {
        String msg = "";
        // VolleyRequest builds a ServerError from the response's head object, so the message is
        // parsed as JSON and its desc field shown; an empty desc shows nothing.
        if (err != null && err instanceof ServerError) {
            try {
                JSONObject headobj = new JSONObject(err.getMessage());
                if (headobj != null) {
                    String desc = headobj.optString("desc");
                    if (!TextUtils.isEmpty(desc)) {
                        XToaster.show(desc);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A message that is not JSON falls back to the generic error string, as does a
                // null error or any other error type.
                XToaster.show(R.string.wangluocuowu);
            }
        } else {
            XToaster.show(R.string.wangluocuowu);
        }
        return msg;
    }

    // *****************************Transfer包装代码

    /**
     * @param cmd
     *            cmd
     * @param jsonP
     *            jsonparams
     * @param clazz
     *            bean class
     * @param l
     *            request listener
     */
    public static <T> void post(String cmd, JSONObject jsonP, Class<T> clazz, IVolleyResponse<T> l) {
        // The listener later receives either the parsed bean or the VolleyError.
        RequestManager.post(cmd, jsonP, clazz, l);
    }

}
