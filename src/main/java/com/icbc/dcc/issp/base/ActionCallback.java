/*
 * Callback that takes no arguments and returns nothing, run when an action happens.
 */
package com.icbc.dcc.issp.base;

public interface ActionCallback {
    void onAction();
}
