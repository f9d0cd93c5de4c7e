/*
 * Shows toasts through one static Toast instance that every call reuses, updating its text,
 * duration and gravity before each show(). obtainToast creates the Toast lazily and records its
 * default vertical offset. The showToast overloads fill in bottom gravity and LENGTH_SHORT by
 * default, and all of them end in the four-argument version.
 */
package com.icbc.dcc.issp.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    private static long expireTime;
    private static Toast toast;
    /**
     * Captured once from the first Toast, so every later gravity keeps the same vertical offset.
     */
    private static int yOffset;

    public static Toast obtainToast(Context context) {
        // Unlike showToast, which quietly returns on a null context, this method throws.
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!!!");
        }
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            yOffset = toast.getYOffset();
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, yOffset);
        toast.setMargin(0, 0);
        return toast;
    }

    /**
     * 显示一个Toast
     *
     * @param context 上下文
     * @param resId   消息资源id
     */
    public static void showToast(Context context, int resId) {
        String message = context.getResources().getString(resId);
        showToast(context, message);
    }

    /**
     * 显示一个Toast
     *
     * @param context 上下文
     * @param content 消息内容
     */
    public static void showToast(Context context, String content) {
        showToast(context, content, Gravity.BOTTOM);
    }

    /**
     * 显示一个Toast
     *
     * @param context 上下文
     * @param content 消息内容
     * @param gravity 显示位置，不设置时默认为在底部显示
     */
    public static void showToast(Context context, String content, int gravity) {
        showToast(context, content, gravity, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast
     *
     * @param context  上下文
     * @param content  消息内容
     * @param gravity  显示位置，不设置时默认为在底部显示
     * @param duration 显示时间，Toast.LENGTH_LONG或者Toast.LENGTH_SHORT
     */
    public static void showToast(Context context, String content, int gravity, int duration) {
        if (context == null) return;
        long currentTime = System.currentTimeMillis();
        if (toast == null) {
            // The application context is used because the cached Toast outlives any single caller.
            obtainToast(context.getApplicationContext());
        }
        toast.setText(content);
        toast.setDuration(duration);
        toast.setGravity(gravity, 0, yOffset);
        // Example: a LENGTH_LONG toast shown at 10000 ms gives an expireTime of 13500; any other
        // duration adds 2000 instead.
        expireTime = currentTime + (duration == Toast.LENGTH_LONG ? 3500 : 2000);
        toast.show();
    }
}
