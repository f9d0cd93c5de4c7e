/*
 * Converts between dp and px with the display density. Adding 0.5 before the int cast rounds to
 * the nearest value: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.icbc.dcc.issp.search.result;

import android.content.Context;

/**
 * dp and px conversions at the screen's density.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
