package com.icbc.dcc.issp.http;

import com.a.a.e;
import com.android.volley.d;
import com.android.volley.j;
import com.android.volley.l;
import com.android.volley.n;
import com.android.volley.p;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 参数Request
 */
public class ParamRequest<T> extends n<T> {

    e gson = new e();

    /* 请求Listener */
    private p.b<T> listener;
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
                        String url, p.b<T> listener, p.a errorListener) {
        // 始终以POST方式发送
        super(1, url, errorListener);
        // The listener is not checked for null; a null one throws when a success result is
        // delivered.
        this.listener = listener;
        // The map is kept as passed, not copied, so changes the caller makes later show up when
        // the parameters are read.
        this.params = params;
        // 设置6秒的超时时间,不重试
        a(new d(6000,
                0,
                1f));
    }

    /**
     * 将响应内容解析为字符串
     */
    @Override
    protected p a(j response) {
        p result;

        try {
            // UTF-8 is a charset every Java runtime must support, so the catch branch below is not
            // expected to run.
            String jsonString = new String(response.b, "utf-8");
            result = p.a(jsonString, com.android.volley.toolbox.e.a(response));// 正常返回
        } catch (UnsupportedEncodingException e) {
            result = p.a(new l(e)); // 异常返回
        }
        return result;
    }

    /**
     * 请求参数
     */
    @Override
    protected Map<String, String> p() {
        return params;
    }

    /**
     * 请求头
     */
    @Override
    public Map<String, String> k() {
        return headers;
    }

    /**
     * 回调成功结果
     *
     * @param response Json字符串
     */
    @Override
    protected void b(T response) {
        listener.a(response);
    }

}
