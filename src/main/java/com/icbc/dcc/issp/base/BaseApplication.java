/*
 * Application subclass that keeps its context in a static field so getInstance and the preference
 * helpers work from anywhere. It also configures the shared ImagePicker singleton once at startup
 * and routes the push SDK's log output to logcat. The static helpers depend on onCreate having run
 * first.
 */
package com.icbc.dcc.issp.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.icbc.dcc.issp.question.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

@SuppressLint("InflateParams")
public class BaseApplication extends Application {
    /**
     * Set in onCreate. Until then getInstance returns null and getPreferences throws
     * NullPointerException.
     */
    static Context appContext;
    private int selectLimit = 1;//选择图片的个数，默认为1

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        configureImagePicker();
        // Both overloads log at debug level under one tag. The throwable variant passes the
        // exception on so that logcat prints its stack trace.
        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void log(String content, Throwable t) {
                Log.d("com.icbc.dcc.issp", content, t);
            }

            @Override
            public void log(String s) {
                Log.d("com.icbc.dcc.issp", s);
            }
        });
    }

    /**
     * Picks a single image and crops it: the circular crop frame is 800 by 800 and the saved file
     * is 1000 by 1000. Multi mode is on, but selectLimit keeps the count at 1.
     */
    private void configureImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载框架
        imagePicker.setShowCamera(false);                     //是否在选择图片时显示拍照图标
        imagePicker.setCrop(true);                     //是否裁剪图片
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(selectLimit);              //图片最多选择个数
        imagePicker.setStyle(CropImageView.Style.CIRCLE);   //设置裁剪框的形状为圆形
        imagePicker.setFocusWidth(800);                      //裁剪框的宽度
        imagePicker.setFocusHeight(800);                      //裁剪框的高度
        imagePicker.setOutPutX(1000);                     //保存文件的宽度

        imagePicker.setOutPutY(1000);                     //保存文件的高度
    }

    public static synchronized BaseApplication getInstance() {
        // The cast holds because a process's application context is its Application object, which
        // is this class.
        return (BaseApplication) appContext;
    }

    public static SharedPreferences getPreferences() {
        // Every key lives in one private preferences file.
        return getInstance().getSharedPreferences("com.icbc.dcc.issp", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }
}
