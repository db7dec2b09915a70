/*
 * Public entry point that exposes the shared push service, the intent extra keys for message id
 * and app data, and a switch for debug logging.
 */
package com.solmevia.push.sdk;

public final class SkyPushAgent {

    public static final String KEY_MESSAGE_ID = PushReceiver.KEY_MESSAGE_ID;
    public static final String KEY_APP_DATA = PushReceiver.KEY_APP_DATA;

    public static IPushService getPushService() {

        return PushService.INSTANCE;
    }

    /**
     * 打开调试
     */
    public static void openDebug(boolean isDebug) {

        SkyPushLogger.openDebug(isDebug);
    }

}
