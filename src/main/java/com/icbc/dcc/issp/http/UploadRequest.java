/*
 * Builds a multipart/form-data POST body in memory. Each image contributes its non-null type and
 * entityId fields first and then a file part with its bytes, and one closing boundary ends the
 * body. The reply body is decoded as UTF-8 text and handed to the listener.
 */
package com.icbc.dcc.issp.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.icbc.dcc.issp.bean.FormImage;
import com.icbc.dcc.issp.callback.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 图片上传Request：multipart/form-data POST，每张图片一个 file 部分，type 和 entityId 为表单字段
 */
public class UploadRequest extends Request<String> {
    /**
     * Every part is opened by this marker, so it must not appear inside any image's bytes.
     */
    private static final String BOUNDARY = "----IsspFormBoundary7MA4YWxkTrZu0gW";

    private final List<FormImage> images;
    private final ResponseListener listener;

    public UploadRequest(String url, List<FormImage> images, ResponseListener listener) {
        // The listener is also passed to Request as its error listener.
        super(Method.POST, RequestManager.resolveUrl(url), listener);
        this.images = images;
        this.listener = listener;
        // DefaultRetryPolicy(30000, 0, 1f) means one attempt with a 30-second timeout and no
        // retries.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, every image included, is held in memory at once.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (FormImage image : images) {
                writeField(body, "type", image.getType());
                writeField(body, "entityId", image.getEntityId());
                // For example, one image with type set and entityId null gives a type part, then
                // this file part, then the closing line.
                write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + image.getFileName() + "\"\r\nContent-Type: " + image.getMimeType() + "\r\n\r\n");
                body.write(image.getData());
                write(body, "\r\n");
            }
            write(body, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so an encoding failure is rethrown as one.
            throw new AuthFailureError(e.getMessage());
        }
        return body.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream body, String name, String value) throws IOException {
        if (value != null) {
            write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n");
        }
    }

    private static void write(ByteArrayOutputStream body, String text) throws IOException {
        body.write(text.getBytes("utf-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // UTF-8 is used whatever charset the headers name, while the cache details still come
            // from the headers.
            return Response.success(new String(response.data, "utf-8"), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
