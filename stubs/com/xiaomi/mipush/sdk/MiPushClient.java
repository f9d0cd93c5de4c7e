/*
 * Stand-in for the Xiaomi push SDK, which no registry serves: registering answers at once with a
 * "register" result, delivered to the app's receiver, whose argument is a registration id made
 * from the app id and the device.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    /**
     * appKey goes unused here, whereas the SDK needs it to register.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes((appId + ":" + device).getBytes()).toString();
        Intent intent = new Intent(PushMessageReceiver.RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", new MiPushCommandMessage("register", Collections.singletonList(regId), 0L));
        context.sendBroadcast(intent);
    }
}
