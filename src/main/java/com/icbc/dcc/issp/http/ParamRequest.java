/*
 * Sends form parameters as a POST to the url rewritten by RequestManager.resolveUrl, and delivers
 * the response body to the listener as text decoded as UTF-8. Volley calls getParams and
 * getHeaders while it builds the request, parseNetworkResponse on a worker thread once bytes
 * arrive, then deliverResponse with the parsed value. Network and parse failures go to the
 * errorListener passed to super.
 */
package com.icbc.dcc.issp.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 参数Request
 */
public class ParamRequest<T> extends Request<T> {

    Gson gson = new Gson();

    /* 请求Listener */
    private Response.Listener<T> listener;
    private Map<String, String> params;
    private Map<String, String> headers = new HashMap<>(1);

    /**
     * @param method        GET/POST
     * @param params        请求参数
     * @param url           请求地址
     * @param listener      监听器
     * @param errorListener 错误监听
     */
    public ParamRequest(int method, Map<String, String> params,
                        String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // 始终以POST方式发送
        super(Method.POST, RequestManager.resolveUrl(url), errorListener);
        this.listener = listener;
        this.params = params;
        // 设置6秒的超时时间,不重试
        setRetryPolicy(new DefaultRetryPolicy(6000,
                0,
                1f));
    }

    /**
     * 将响应内容解析为字符串
     */
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result;

        try {
            String jsonString = new String(response.data, "utf-8");
            // The value wrapped here is a String whatever T is, so listeners get the decoded text.
            // The cache entry comes from the response headers.
            result = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));// 正常返回
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e)); // 异常返回
        }
        return result;
    }

    /**
     * 请求参数
     */
    @Override
    protected Map<String, String> getParams() {
        // Hands back the constructor's map as it is, so entries changed before Volley builds the
        // body are the ones sent.
        return params;
    }

    /**
     * 请求头
     */
    @Override
    public Map<String, String> getHeaders() {
        // Nothing in this class adds entries, so requests carry only Volley's default headers.
        return headers;
    }

    /**
     * 回调成功结果
     *
     * @param response Json字符串
     */
    @Override
    protected void deliverResponse(T response) {
        // With Volley's default delivery this runs on the main thread, so listeners may touch the
        // UI.
        listener.onResponse(response);
    }

}
