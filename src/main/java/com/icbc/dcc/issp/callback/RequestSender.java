/*
 * Sends a request with string parameters to a URL and reports the outcome through a
 * ResponseListener.
 */
package com.icbc.dcc.issp.callback;

import java.util.HashMap;

public interface RequestSender {
    void send(String url, HashMap<String, String> map, ResponseListener responseListener);
}
