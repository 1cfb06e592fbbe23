/*
 * Volley request that sends a JSON object as its body and parses the reply into a bean with Gson.
 * getBody sends the caller's JSON unchanged when the app key is empty, and otherwise wraps it with
 * the device uuid and any pending image string. parseNetworkResponse checks the head code and
 * turns any other code or parse failure into an error, which Volley routes to the error listener;
 * a success reaches the listener through deliverResponse.
 */
package com.base;

import android.text.TextUtils;

import com.fenvizo.ddpz.MApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivirix.volley.NetworkResponse;
import com.brivirix.volley.ParseError;
import com.brivirix.volley.Request;
import com.brivirix.volley.Response;
import com.brivirix.volley.ServerError;
import com.brivirix.volley.VolleyLog;
import com.brivirix.volley.toolbox.HttpHeaderParser;
import com.utils.data.PhoneInfo;
import com.utils.tools.XLogger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @param <T>
 *            为结果集
 */
public class VolleyRequest<T> extends Request<T> {
    private final Response.Listener<T> mListener;
    private JSONObject mJsonObj;
    /** 解析bean的class */
    private Class<T> mClazz;

    /** body的编码类型 */
    private static final String PROTOCOL_CHARSET = "UTF-8";
    /** gson的解析类 */
    private static final Gson GSON = new Gson();

    /**
     * @param method
     *            get/post
     * @param url
     *            网址
     * @param json
     *            传参
     * @param clazz
     *            返回结果
     * @param listener
     *            {@link Response.Listener}
     * @param errorListener
     *            {@link Response.ErrorListener}
     */
    public VolleyRequest(int method, String url, JSONObject json, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mJsonObj = json;
        mListener = listener;
    }

    @Override
    public byte[] getBody() {
        // With no JSON object the body stays null, so the request sends no body.
        byte[] bs = null;
        String bodyParam = "";
        try {
            if (mJsonObj != null) {
                if (TextUtils.isEmpty(MApplication.getAPPKEY())) {
                    bodyParam = mJsonObj.toString();
                } else {
                    // Builds the wrapped form: for example, data {"page":1} becomes {"uuid":...,
                    // "data":{"page":1}}, with an img field added when one is pending.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uuid", PhoneInfo.getUUID());
                        jsonObject.put("data", mJsonObj);
                        // 统一处理img的格式
                        String img64String = MApplication.getImg64String();
                        if (!TextUtils.isEmpty(img64String)) {
                            jsonObject.put("img", img64String);
                            // The first request that builds a body consumes the image string, so
                            // it is sent once and then cleared.
                            MApplication.setImg64String(null);
                        }

                    } catch (JSONException e) {
                        // If a put fails, the partly built object is still sent.
                        e.printStackTrace();
                    }
                    bodyParam = jsonObject.toString();
                }
                XLogger.v("VolleyRequest", "bodyParam = " + bodyParam);
                bs = bodyParam.getBytes(PROTOCOL_CHARSET);
            }
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", bodyParam,
                    PROTOCOL_CHARSET);
        }
        return bs;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Decodes using the charset named in the response headers; HttpHeaderParser falls back
            // to ISO-8859-1 when none is named.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            XLogger.v("VolleyRequest", "Url = " + getUrl() + ", jsonString = " + jsonString);
            JSONObject jsonObj = new JSONObject(jsonString);
            // 进行判断是否成功
            JSONObject headObj = jsonObj.getJSONObject("head");
            // optInt yields 0 when code is missing or not numeric, so only an explicit 1 counts as
            // success.
            if (headObj.optInt("code") == 1) {
                String body = jsonObj.optString("body");
                if (TextUtils.isEmpty(body)) {
                    // With no body, the head object's text is parsed instead; for example,
                    // {"head":{"code":1}} yields a bean built from {"code":1}.
                    body = jsonObj.optString("head");
                }
                // 解析参数
                T bean = GSON.fromJson(body, mClazz);
                result = Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));

            } else {
                // The head's JSON text becomes the error message, which GetDataManager.showToast
                // parses for desc.
                result = Response.error(new ServerError(headObj.toString()));
            }
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            // Any other exception during parsing also becomes a ParseError, so it reaches the
            // error listener.
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
