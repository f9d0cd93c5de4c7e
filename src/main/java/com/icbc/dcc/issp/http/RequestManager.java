package com.icbc.dcc.issp.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.icbc.dcc.issp.AppContext;
import com.icbc.dcc.issp.bean.FormImage;
import com.icbc.dcc.issp.callback.ResponseListener;

import java.util.List;
import java.util.Map;

/**
 * 请求处理管理
 */
public class RequestManager {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final RequestManager instance = new RequestManager();

    /**
     * Null until initQueue, an Init or Post enqueue method, or enqueueUploadImages creates it. The
     * plain Get, IfReady and cancel methods never create it.
     */
    private RequestQueue requestQueue;

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * The system property "issp.server" (e.g. http://127.0.0.1:8080), when set, replaces the
     * scheme, host and port of every request sent, uploads included. Unset, urls stay as written.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty("issp.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/?]+", server);
    }


    /**
     * 取消请求
     */
    public void cancelAll() {
        // Throws NullPointerException if no queue has been created yet.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }


    /**
     * 防止从外部创建其实例
     */
    private RequestManager() {
    }

    /**
     * Same precondition as cancelAll: a queue must already exist.
     */
    public void cancelTagged(String flg) {
        requestQueue.cancelAll(flg);
    }

    /**
     * queue初始化
     */
    public void initQueue() {
        if (requestQueue != null) {
            // Each call replaces the queue; the earlier one is stopped with its dispatchers.
            requestQueue.stop();
            requestQueue = null;
        }
        // Built from the application context, so the queue does not hold on to an Activity.
        requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
    }


    /**
     * 添加请求队列 GET
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueueGet(String flg, String url, ResponseListener listener, Map params) {

        // Does not create the queue, so calling this before initQueue throws NullPointerException.
        // GET is passed as the method, but ParamRequest always sends POST, so every Get method
        // here sends the same kind of request as the Post ones. The ResponseListener fills both
        // the success and the error slot.
        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }
    /**
     * Same body as enqueueGet, including the need for an existing queue.
     */
    public void enqueueGetNoInit(String flg, String url, ResponseListener listener, Map params) {

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }
    /**
     * 添加请求队列 GET  初始化
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueueGetInit(String flg, String url, ResponseListener listener,
                               Map params) {
        // Creates the queue on first use, so this works even before initQueue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }

    /**
     * 添加请求队列 GET  初始化
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueueGetInitB(String flg, String url, ResponseListener listener,
                                Map params) {
        // The Init, InitB to InitE and PostInit variants differ only in the method number passed,
        // which ParamRequest does not use. Choosing one over another changes nothing else.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }

    /**
     * 添加请求队列 GET  初始化
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueueGetInitC(String flg, String url, ResponseListener listener,
                                Map params) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }

    /**
     * 添加请求队列 GET  初始化
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueueGetInitD(String flg, String url, ResponseListener listener,
                                Map params) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }

    /**
     * 添加请求队列 POST
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueuePost(String flg, String url, ResponseListener listener,
                            Map params) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.POST, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);
    }

    /**
     * 添加请求队列 POST
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueuePostInit(String flg, String url, ResponseListener listener,
                                Map params) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.POST, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);
    }

    /**
     * 添加请求队列 GET  初始化
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueueGetInitE(String flg, String url, ResponseListener listener,
                                Map params) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }


    /**
     * 添加请求队列 POST
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueuePostInitB(String flg, String url, ResponseListener listener,
                                 Map params) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.POST, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);
    }

    /**
     * Creates the queue on first use, like the Init variants. The listener goes to UploadRequest
     * as its only callback argument.
     */
    public void enqueueUploadImages(String flg, List<FormImage> images, String uploadUrl, ResponseListener listener) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getInstance().getApplicationContext());
        }
        UploadRequest uploadRequest = new UploadRequest(uploadUrl, images, listener);
        uploadRequest.setTag(flg);
        requestQueue.add(uploadRequest);

    }

    /**
     * 添加请求队列 POST
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueuePostIfReady(String flg, String url, ResponseListener listener,
                                   Map params) {
        // Without a queue the request is dropped silently. Neither listener method is called, so a
        // caller waiting on a callback gets none.
        if (requestQueue == null) {
            return;
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.POST, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);
    }

    /**
     * 添加请求队列 POST
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueuePostIfReadyB(String flg, String url, ResponseListener listener,
                                    Map params) {
        if (requestQueue == null) {
            return;
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.POST, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);
    }

    /**
     * 添加请求队列 POST
     *
     * @param flg      请求唯一标识
     * @param url      请求地址
     * @param listener 请求回调函数
     * @param params   请求参数
     */
    public void enqueuePostIfReadyC(String flg, String url, ResponseListener listener,
                                    Map params) {
        if (requestQueue == null) {
            return;
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.POST, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);
    }


    /**
     * Same drop-without-callback rule as enqueuePostIfReady; the B to E variants repeat this body.
     */
    public void enqueueGetIfReady(String flg, String url, ResponseListener listener, Map params) {

        if (requestQueue == null) {
            return;
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }

    public void enqueueGetIfReadyB(String flg, String url, ResponseListener listener, Map params) {

        if (requestQueue == null) {
            return;
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }

    public void enqueueGetIfReadyC(String flg, String url, ResponseListener listener, Map params) {

        if (requestQueue == null) {
            return;
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }

    public void enqueueGetIfReadyD(String flg, String url, ResponseListener listener, Map params) {

        if (requestQueue == null) {
            return;
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }

    public void enqueueGetIfReadyE(String flg, String url, ResponseListener listener, Map params) {

        if (requestQueue == null) {
            return;
        }

        ParamRequest paramRequest = new ParamRequest(Request.Method.GET, params, url,
                listener, listener);
        paramRequest.setTag(flg);
        requestQueue.add(paramRequest);

    }
}
