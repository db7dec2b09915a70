/*
 * Checks how PushReceiver turns a broadcast into callback calls. It sends intents addressed to the
 * receiver by class name and compares the strings RecordingCallback writes down. key_message_type
 * selects the method, and key_message_id and key_app_data become its message and data arguments.
 * For types 31 and 32, key_error_code and key_error_msg become the error arguments. Each send
 * idles the main looper, since a broadcast is handled only then.
 */
package com.solmevia.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * A new instance for each test, installed by setUp, so each test's list holds only its own
     * calls.
     */
    private final RecordingCallback callback = new RecordingCallback();
    private Application context;

    @Before
    public void setUp() {

        context = RuntimeEnvironment.getApplication();
        SkyPushAgent.getPushService().setPushCallback(callback);
    }

    @Test
    public void passThroughMessageReachesTheCallback() {

        send(message(1));

        assertEquals(Arrays.asList("onReceivePassThroughMessage m1 d1"), callback.calls);
    }

    @Test
    public void notificationsMapToArrivedClickTypesAndCancel() {

        // The expected list follows this order: 10 arrived; 11, 21, 22 and 23 clicked with
        // CLICKED, KEY1, KEY2 and KEY3; 12 cancel.
        for (int type : new int[] {10, 11, 21, 22, 23, 12}) {
            send(message(type));
        }

        assertEquals(Arrays.asList(
                "onNotificationMessageArrived m1 d1",
                "onNotificationMessageClicked " + IPushCallback.MSG_NOTIFICATION_CLICKED + " m1 d1",
                "onNotificationMessageClicked " + IPushCallback.MSG_NOTIFICATION_KEY1 + " m1 d1",
                "onNotificationMessageClicked " + IPushCallback.MSG_NOTIFICATION_KEY2 + " m1 d1",
                "onNotificationMessageClicked " + IPushCallback.MSG_NOTIFICATION_KEY3 + " m1 d1",
                "onNotificationMessageCancel m1 d1"), callback.calls);
    }

    @Test
    public void registerAndUnregisterErrorsReachTheCallback() {

        // Type 31 without key_rid is reported as an error. The second send has no key_error_code,
        // and ERROR_CODE_UNKNOWN is expected for it.
        send(answer(31).putExtra("key_error_code", IPushCallback.ERROR_CODE_SIGN).putExtra("key_error_msg", "sign"));
        send(answer(31).putExtra("key_error_msg", "no rid"));
        send(answer(32).putExtra("key_error_code", IPushCallback.ERROR_CODE_APPID).putExtra("key_error_msg", "appId"));

        assertEquals(Arrays.asList(
                "onRegisterError " + IPushCallback.ERROR_CODE_SIGN + " sign",
                "onRegisterError " + IPushCallback.ERROR_CODE_UNKNOWN + " no rid",
                "onUnRegisterError " + IPushCallback.ERROR_CODE_APPID + " appId"), callback.calls);
    }

    @Test
    public void nothingIsCalledWithoutACallback() {

        // With a null callback, neither a message nor a register answer carrying a rid may throw
        // or reach the old callback.
        SkyPushAgent.getPushService().setPushCallback(null);

        send(message(1));
        send(answer(31).putExtra("key_rid", "r1"));

        assertTrue(callback.calls.isEmpty());
    }

    private Intent message(int type) {

        return answer(type)
                .putExtra(SkyPushAgent.KEY_MESSAGE_ID, "m1")
                .putExtra(SkyPushAgent.KEY_APP_DATA, "d1");
    }

    private Intent answer(int type) {

        // setClassName makes the intent explicit for PushReceiver in this app, the same way
        // PushServiceProvider addresses its own broadcasts.
        return new Intent()
                .setClassName(context.getPackageName(), PushReceiver.class.getName())
                .putExtra("key_message_type", type);
    }

    private void send(Intent intent) {

        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }
}
