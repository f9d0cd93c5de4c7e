/*
 * Base for the app's activities. onCreate runs a fixed order of hooks that subclasses fill in, and
 * analytics record each page on resume and pause under the class name. Subclasses must cancel
 * their pending requests when the activity stops. An activity whose intent extras fail
 * isValidIntent finishes before any layout is set.
 */
package com.icbc.dcc.issp.base.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.icbc.dcc.issp.util.AppLifecycleUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected RequestManager requestManager;
    /**
     * Fully qualified class name, so each subclass is tracked as its own page.
     */
    private final String pageName = getClass().getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On rejection none of the hooks run, but the analytics setup below still does.
        if (isValidIntent(getIntent().getExtras())) {
            setContentView(getLayoutId());
            // initViews runs before ButterKnife.bind, so @Bind fields are still null here.
            // initData and setup see them bound.
            initViews();
            ButterKnife.bind(this);
            initData();
            setup();
        } else {
            finish();
        }
        MobclickAgent.setDebugMode(false);
        // Automatic activity tracking is off because pages are reported by hand through
        // onPageStart and onPageEnd.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);//统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);

    }

    protected abstract int getLayoutId();

    /**
     * 根据intent判断Activity是否应该关闭
     *
     * @return true:Activity继续进行， false:Activity将要关闭
     */
    protected boolean isValidIntent(Bundle extras) {
        return true;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void setup() {
    }

    /**
     * Created on first use and then reused, so every Glide load from this activity shares one
     * manager tied to its lifecycle.
     */
    public synchronized RequestManager getRequestManager() {
        if (requestManager == null)
            requestManager = Glide.with(this);
        return requestManager;
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelPendingRequests();
    }

    protected abstract void cancelPendingRequests();

    private boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        AppLifecycleUtils.onActivityDestroyed(getApplication());
        super.onDestroy();
    }
}
