package com.icbc.dcc.issp.callback;

import com.android.volley.p;

/**
 * One object carrying both callbacks, a(Object) for a response and a(u) for an error, as
 * BaseRecyclerViewActivity implements them.
 */
public interface ResponseListener extends p.a, p.b {
}
