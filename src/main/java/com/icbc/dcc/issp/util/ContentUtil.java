/*
 * One helper that turns typed plain text into HTML; it escapes first, so the <br> tags it inserts
 * afterwards are the only markup.
 */
package com.icbc.dcc.issp.util;

import android.text.TextUtils;

public class ContentUtil {

    /**
     * Typed text as the HTML that the detail screens show: markup characters escaped, line breaks
     * as &lt;br&gt;.
     */
    public static String convert(String text) {
        return TextUtils.htmlEncode(text).replace("\n", "<br>");
    }
}
