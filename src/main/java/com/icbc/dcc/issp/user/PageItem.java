/*
 * Pairs a fragment class with the argument Bundle used when that page's fragment is created.
 */
package com.icbc.dcc.issp.user;

import android.os.Bundle;

public class PageItem {
    public Class<?> fragmentClass;
    public Bundle arguments;

    public PageItem(Class<?> fragmentClass, Bundle arguments) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
