package com.solmevia.mscoreservice;

import android.content.Intent;
import android.os.Bundle;

import com.solmevia.stubs.CallOnlyProvider;

import java.util.UUID;

/**
 * Stand-in for the push service app (com.solmevia.mscoreservice) and its provider
 * content://com.solmevia.push.provider, which cannot be had here. Under Robolectric the app and this
 * stand-in run in one process, so it answers the app whose context it is registered in.
 */
public class PushServiceProvider extends CallOnlyProvider {

    public static final String AUTHORITY = "com.solmevia.push.provider";

    private static final String PUSH_RECEIVER = "com.solmevia.push.sdk.PushReceiver";
    private static final int MSG_REGISTER = 31;
    private static final int MSG_UNREGISTER = 32;

    private String rid;
    private boolean resumed = true;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {

        Bundle result = new Bundle();
        switch (method) {
            case "register":
                rid = UUID.randomUUID().toString();
                sendToApp(new Intent().putExtra("key_message_type", MSG_REGISTER).putExtra("key_rid", rid));
                break;
            case "unregister":
                sendToApp(new Intent().putExtra("key_message_type", MSG_UNREGISTER).putExtra("key_rid", rid));
                rid = null;
                break;
            case "get_rid":
                result.putString("rid", rid);
                break;
            case "pausePush":
                resumed = false;
                break;
            case "resumePush":
                resumed = true;
                break;
            case "isPushResume":
                result.putInt("resume", resumed ? 1 : 0);
                break;
        }
        return result;
    }

    /**
     * Sends the app a push, as the service does when its server has one for it.
     */
    public void sendMessage(int messageType, String messageId, String appData) {

        sendToApp(new Intent()
                .putExtra("key_message_type", messageType)
                .putExtra("key_message_id", messageId)
                .putExtra("key_app_data", appData));
    }

    private void sendToApp(Intent intent) {

        getContext().sendBroadcast(intent.setClassName(getContext().getPackageName(), PUSH_RECEIVER));
    }
}
