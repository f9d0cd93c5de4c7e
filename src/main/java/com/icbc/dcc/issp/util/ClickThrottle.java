/*
 * Throttles clicks through one static timestamp shared by all callers.
 */
package com.icbc.dcc.issp.util;

public class ClickThrottle {
    private static long lastClickTime;

    /**
     * 防止1秒内重复点击
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Only accepted calls update lastClickTime, so the window runs from the last accepted
        // click. Example: after a click accepted at time 0, calls at 500 and 999 return true and a
        // call at 1000 returns false. A zero or negative difference also counts as accepted.
        if ((currentClickTime - lastClickTime) > 0
                && (currentClickTime - lastClickTime) < 1000) {
            flag = true;
        } else {
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }
}
