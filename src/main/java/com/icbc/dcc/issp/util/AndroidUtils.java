/*
 * Static helpers for screen size and density, a network check, showing and hiding the soft
 * keyboard, hit-testing touches against views, and reading package version data. Methods that take
 * no Context reach the platform through BaseApplication.getInstance(), so they work only once that
 * instance exists. Touch handling runs as a chain. hideKeyboardOnTouchOutside first tests the
 * exempt views with isTouchInView. It then asks isEditTextTouchedOutside, which reuses
 * isTouchInView, whether the focused field was missed.
 */
package com.icbc.dcc.issp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.icbc.dcc.issp.base.BaseApplication;

import java.util.List;

public class AndroidUtils {
    /**
     * 获得屏幕尺寸
     */
    public static Point getScreenSize(Context context) {
        // getSize fills the Point in place with the default display's size in pixels, independent
        // of any particular view.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * 获取屏幕密度
     *
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics() {
        // Application resources are used, so no activity is needed; getScreenHeight and
        // getScreenWidth read from these metrics.
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }


    /**
     * 获取屏幕高度
     */
    public static float getScreenHeight() {
        DisplayMetrics dm = getDisplayMetrics();
        // The integer pixel count is widened to float; no density scaling is applied.
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static float getScreenWidth() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; a true result needs both
        // availability and an established connection.
        return networkInfo != null && networkInfo.isAvailable()
                && networkInfo.isConnected();
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(View view, Activity activity) {
        // The keyboard is requested only when the view actually takes focus; otherwise nothing
        // happens.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // showSoftInput returns false when the request is not accepted. The window's soft
            // input mode is then set to visible, so the keyboard appears once the window has
            // focus.
            if (!imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT))
                activity.getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }


    public static final void hideKeyboardOnTouchOutside(Activity activity, MotionEvent ev, List<View> disableHideInputList) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch inside any exempt view returns early and keeps the keyboard; a null or empty
            // list means no exemptions. Only ACTION_DOWN reaches here, so move and up events never
            // hide it.
            if (disableHideInputList != null && !disableHideInputList.isEmpty()) {
                for (int i = 0; i < disableHideInputList.size(); i++) {
                    if (isTouchInView(disableHideInputList.get(i), ev)) {
                        return;
                    }
                }
            }
            View v = activity.getCurrentFocus();
            // Hiding happens only when the focused view is an EditText and the touch lies outside
            // it; no focus, or a non-text view, leaves the keyboard as is.
            if (isEditTextTouchedOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    public static final boolean isTouchInView(View v, MotionEvent ev) {
        if (v == null || ev == null) {
            return false;
        } else {
            // Screen-relative view bounds are compared with raw screen coordinates using strict
            // inequalities. Example: a 50x40 view at (100, 200) accepts x in (100, 150) and y in
            // (200, 240), so a touch exactly at x = 100 counts as outside.
            int[] location = new int[]{0, 0};
            v.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return ev.getRawX() > left && ev.getRawX() < right && ev.getRawY() > top && ev.getRawY() < bottom;
        }
    }

    public static final boolean isEditTextTouchedOutside(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            return !isTouchInView(v, ev);
        }
        return false;
    }


    public static void hideKeyboard(final View view) {
        if (view == null) return;
        View focusView = view;
        Context context = view.getContext();
        // When the view's context is an Activity, that activity's current focus is hidden instead
        // of the given view; any other Context falls back to the view itself.
        if (context != null && context instanceof Activity) {
            focusView = ((Activity) context).getCurrentFocus();
        }
        if (focusView != null) {
            // Focus is cleared before hiding; HIDE_NOT_ALWAYS leaves open a keyboard that was
            // shown with SHOW_FORCED.
            focusView.clearFocus();
            InputMethodManager imm = (InputMethodManager) focusView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 当前应用的版本号
     */
    public static int getVersionCode() {
        return getVersionCodeOf(BaseApplication.getInstance().getPackageName());
    }

    /**
     * 版本号
     *
     * @param packageName 要查询的包名
     * @return 获得指定app版本号
     */
    public static int getVersionCodeOf(String packageName) {
        // Stays 0 when the package is not installed, so 0 doubles as the not-found result.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager()
                    .getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    /**
     * 获取apk版本名
     */
    public static String getVersionName() {
        String versionName = "undefined version name";
        try {
            PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager()
                    .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }
}
