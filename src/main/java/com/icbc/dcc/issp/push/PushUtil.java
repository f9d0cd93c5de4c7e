/*
 * Tells whether the calling process is the app's main one. It finds its own pid among the running
 * app processes and checks that the process name equals the package name, which is the default
 * name of an app's main process.
 */
package com.icbc.dcc.issp.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class PushUtil {

    /**
     * Push is registered from the app's main process only.
     */
    public static boolean shouldRegisterPush(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Without a process list nothing can match, so push is not registered.
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid && context.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
