package com.icbc.dcc.issp.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * One object carrying both callbacks. Implementers override either Volley's onResponse and
 * onErrorResponse, or onSuccess and onError, which those two hand on to.
 */
public interface ResponseListener extends Response.ErrorListener, Response.Listener {

    default void onSuccess(Object response) {
    }

    default void onError(VolleyError error) {
    }

    @Override
    default void onResponse(Object response) {
        onSuccess(response);
    }

    @Override
    default void onErrorResponse(VolleyError error) {
        onError(error);
    }
}
