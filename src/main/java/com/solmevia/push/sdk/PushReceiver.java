/*
 * Receives push broadcasts and turns each one into at most one IPushCallback call. onReceive
 * fetches the callback stored on PushService.INSTANCE and, if one is set, handleMessage reads the
 * type, message id, app data, error code and error message extras and switches on the type.
 * Broadcasts that arrive before setPushCallback has been called, or that carry an unknown type,
 * are dropped without any callback.
 */
package com.solmevia.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class PushReceiver extends BroadcastReceiver {

    /**
     * Package-private so that SkyPushAgent can republish the same keys for apps that read these
     * extras themselves.
     */
    static final String KEY_MESSAGE_ID = "key_message_id";
    static final String KEY_APP_DATA = "key_app_data";

    private static final String KEY_MESSAGE_TYPE = "key_message_type";
    private static final String KEY_RID = "key_rid";
    private static final String KEY_ERROR_CODE = "key_error_code";
    private static final String KEY_ERROR_MSG = "key_error_msg";

    /**
     * Type codes carried in the key_message_type extra. The click codes 11 and 21 to 23 equal the
     * IPushCallback click types, so each case passes the matching interface constant.
     */
    private static final int MSG_PROCESS = 1;
    private static final int MSG_NOTIFICATION_ARRIVED = 10;
    private static final int MSG_NOTIFICATION_CLICKED = 11;
    private static final int MSG_NOTIFICATION_CANCEL = 12;
    private static final int MSG_NOTIFICATION_KEY1 = 21;
    private static final int MSG_NOTIFICATION_KEY2 = 22;
    private static final int MSG_NOTIFICATION_KEY3 = 23;
    private static final int MSG_REGISTER = 31;
    private static final int MSG_UNREGISTER = 32;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The callback is read on every broadcast, so a callback set or replaced later takes
        // effect from the next message.
        IPushCallback callback = PushService.INSTANCE.getPushCallBack();
        SkyPushLogger.i("onReceive: " + intent + ", " + callback);
        if (null != callback) {
            handleMessage(intent, callback);
        }
    }

    //根据消息类型分发到对应的回调
    private void handleMessage(Intent intent, IPushCallback callback) {

        // A missing type extra yields 0, which matches no case, so the broadcast is ignored.
        int messageType = intent.getIntExtra(KEY_MESSAGE_TYPE, 0);
        String messageId = intent.getStringExtra(KEY_MESSAGE_ID);
        String appData = intent.getStringExtra(KEY_APP_DATA);

        // 0 means success, so a broadcast without an error code extra is treated as successful.
        int errorCode = intent.getIntExtra(KEY_ERROR_CODE, 0);
        String errorMessage = intent.getStringExtra(KEY_ERROR_MSG);

        SkyPushLogger.i("handleMessage" +
                ", messageType: " + messageType +
                ", messageId: " + messageId +
                ", errorCode: " + errorCode +
                ", errorMsg: " + errorMessage);

        switch (messageType) {
            case MSG_PROCESS:
                SkyPushLogger.i("onReceivePassThroughMessage: " + messageId);
                callback.onReceivePassThroughMessage(messageId, appData);
                break;

            case MSG_NOTIFICATION_ARRIVED:
                SkyPushLogger.i("onNotificationMessageArrived: " + messageId);
                callback.onNotificationMessageArrived(messageId, appData);
                break;

            case MSG_NOTIFICATION_CLICKED:
                SkyPushLogger.i("onNotificationMessageClicked 0: " + messageId);
                callback.onNotificationMessageClicked(IPushCallback.MSG_NOTIFICATION_CLICKED,
                        messageId, appData);
                break;

            case MSG_NOTIFICATION_KEY1:
                SkyPushLogger.i("onNotificationMessageClicked 1: " + messageId);
                callback.onNotificationMessageClicked(IPushCallback.MSG_NOTIFICATION_KEY1,
                        messageId, appData);
                break;

            case MSG_NOTIFICATION_KEY2:
                SkyPushLogger.i("onNotificationMessageClicked 2: " + messageId);
                callback.onNotificationMessageClicked(IPushCallback.MSG_NOTIFICATION_KEY2,
                        messageId, appData);
                break;

            case MSG_NOTIFICATION_KEY3:
                SkyPushLogger.i("onNotificationMessageClicked 3: " + messageId);
                callback.onNotificationMessageClicked(IPushCallback.MSG_NOTIFICATION_KEY3,
                        messageId, appData);
                break;

            case MSG_NOTIFICATION_CANCEL:
                SkyPushLogger.i("onNotificationMessageCancel: " + messageId);
                callback.onNotificationMessageCancel(messageId, appData);
                break;

            case MSG_REGISTER:
                // Success also needs a non-empty rid. With error code 0 but a null or empty rid,
                // the app gets onRegisterError with ERROR_CODE_UNKNOWN and whatever error message
                // came along, which may be null.
                if (errorCode == 0) {
                    String rid = intent.getStringExtra(KEY_RID);
                    if (TextUtils.isEmpty(rid)) {
                        SkyPushLogger.i("onRegisterError: " + rid);
                        callback.onRegisterError(IPushCallback.ERROR_CODE_UNKNOWN, errorMessage);
                    } else {
                        SkyPushLogger.i("onRegister: " + rid);
                        callback.onRegister(rid);
                    }
                } else {
                    SkyPushLogger.i("onRegisterError: " + errorCode + ", " + errorMessage);
                    callback.onRegisterError(errorCode, errorMessage);
                }
                break;

            case MSG_UNREGISTER:
                if (errorCode == 0) {
                    // Unlike registration, the rid is not checked here, so onUnRegister may
                    // receive null or an empty string.
                    String rid = intent.getStringExtra(KEY_RID);
                    SkyPushLogger.i("onUnRegister: " + rid);
                    callback.onUnRegister(rid);
                } else {
                    SkyPushLogger.i("onUnRegisterError: " + errorCode + ", " + errorMessage);
                    callback.onUnRegisterError(errorCode, errorMessage);
                }
                break;
        }
    }
}
