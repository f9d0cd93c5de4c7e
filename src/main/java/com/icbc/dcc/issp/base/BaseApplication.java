package com.icbc.dcc.issp.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.icbc.dcc.issp.question.GlideImageLoader;
import com.lzy.imagepicker.c_2;
import com.lzy.imagepicker.view.CropImageView;
import com.xiaomi.a.a.c.a;
import com.xiaomi.mipush.sdk.b;

@SuppressLint("InflateParams")
public class BaseApplication extends Application {
    static Context appContext2;
    /**
     * This is only read in configureImagePicker, so changing it after onCreate has no effect.
     */
    private int selectLimit = 1;//选择图片的个数，默认为1

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance casts this back to BaseApplication. Before onCreate runs it is null, so
        // getInstance returns null and getPreferences throws.
        appContext2 = getApplicationContext();
        configureImagePicker();
        // Both overloads forward to Log.d under the package tag, with or without a throwable.
        b.a(this, new a() {
            @Override
            public void a(String content, Throwable t) {
                Log.d("com.icbc.dcc.issp", content, t);
            }

            @Override
            public void a(String s) {
                Log.d("com.icbc.dcc.issp", s);
            }
        });
    }

    private void configureImagePicker() {
        c_2 imagePicker = c_2.a();
        imagePicker.a(new GlideImageLoader());   //设置图片加载框架
        imagePicker.c(false);                     //是否在选择图片时显示拍照图标
        imagePicker.b(true);                     //是否裁剪图片
        imagePicker.d(true);
        imagePicker.a(true);
        imagePicker.a(selectLimit);              //图片最多选择个数
        imagePicker.a(CropImageView.c.CIRCLE);   //设置裁剪框的形状为圆形
        imagePicker.d(800);                      //裁剪框的宽度
        imagePicker.e(800);                      //裁剪框的高度
        imagePicker.b(1000);                     //保存文件的宽度

        imagePicker.c(1000);                     //保存文件的高度
    }

    public static synchronized BaseApplication getInstance() {
        return (BaseApplication) appContext2;
    }

    public static SharedPreferences getPreferences() {
        // All preferences share one private file named after the package.
        return getInstance().getSharedPreferences("com.icbc.dcc.issp", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPref(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }
}
