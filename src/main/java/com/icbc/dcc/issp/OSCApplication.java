/*
 * Application class that runs the SDK initializer after AppContext's startup in onCreate.
 */
package com.icbc.dcc.issp;

public class OSCApplication extends AppContext {
    @Override
    public void onCreate() {
        super.onCreate();
        initSdk();
    }
    private void initSdk() {
        SDKInitializer.getInstance().init(this);
    }
}
