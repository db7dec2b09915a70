/*
 * Walks an app through the push SDK under Robolectric. It first registers the two providers and
 * sets a printing callback. It then registers, reads the rid, pauses and resumes push, has
 * PushServiceProvider broadcast four messages, sets badge counts and finally unregisters. Output
 * reaches stdout by two paths: return values printed here, and callbacks that PrintingCallback
 * prints when PushReceiver handles a broadcast. Broadcasts are handled only when the main looper
 * is idled, so each step whose answer comes as a broadcast is followed by
 * ShadowLooper.idleMainLooper().
 */
package com.solmevia.push.example;

import android.app.Application;

import com.solmevia.launcher.badge.LauncherBadgeProvider;
import com.solmevia.mscoreservice.PushServiceProvider;
import com.solmevia.push.sdk.IPushCallback;
import com.solmevia.push.sdk.IPushService;
import com.solmevia.push.sdk.SkyPushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The example: what an app does with the SDK, against the stand-ins in stubs/.
 * Run it with: mvn -B -q test -Dtest=PushExample
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

    /**
     * Class name sent with the badge calls; LauncherBadgeProvider keys such counts by
     * package/class, apart from the count kept for the package alone.
     */
    private static final String LAUNCH_CLASS = "com.example.app.MainActivity";

    @Test
    public void run() {

        // setupContentProvider creates each provider and registers it under its authority, so the
        // SDK's ContentResolver calls reach these instances; the returned references let the
        // example send messages and read badges.
        PushServiceProvider pushServiceApp = Robolectric.setupContentProvider(PushServiceProvider.class,
                PushServiceProvider.AUTHORITY);
        LauncherBadgeProvider launcher = Robolectric.setupContentProvider(LauncherBadgeProvider.class,
                LauncherBadgeProvider.AUTHORITY);
        // Android logs go to stdout; openDebug(true) makes the SDK log, which SkyPushLoggerTest
        // shows it does not do while debug is closed.
        ShadowLog.stream = System.out;
        SkyPushAgent.openDebug(true);

        Application app = RuntimeEnvironment.getApplication();
        IPushService push = SkyPushAgent.getPushService();
        push.setPushCallback(new PrintingCallback());

        // Prints false here: PushServiceTest shows it is false with no service package installed,
        // and also with one at version 1007999 or 1008000 carrying the bytes 1, 2, 3 as signature.
        System.out.println("isSupportPush (the stand-in is not the signed service app): " + push.isSupportPush(app));

        // register's answer is a type 31 broadcast carrying key_rid, so onRegister prints only
        // after the idle, while getRid asks the provider directly.
        push.register(app);
        ShadowLooper.idleMainLooper();
        System.out.println("getRid: " + push.getRid(app));

        // The provider keeps one resumed flag that starts true; pausePush clears it and resumePush
        // sets it, so this prints false, then true.
        push.pausePush(app);
        System.out.println("isPushResume after pausePush: " + push.isPushResume(app));
        push.resumePush(app);
        System.out.println("isPushResume after resumePush: " + push.isPushResume(app));

        // As PushReceiverTest checks, type 1 goes to onReceivePassThroughMessage, 10 to
        // onNotificationMessageArrived, 21 to onNotificationMessageClicked with
        // MSG_NOTIFICATION_KEY1 and 12 to onNotificationMessageCancel. msg-2 therefore prints
        // twice, once as arrived and once as clicked, and all four wait for the idle below.
        pushServiceApp.sendMessage(1, "msg-1", "{\"pass\":\"through\"}");
        pushServiceApp.sendMessage(10, "msg-2", "{\"title\":\"hello\"}");
        pushServiceApp.sendMessage(21, "msg-2", "{\"title\":\"hello\"}");
        pushServiceApp.sendMessage(12, "msg-3", "{\"title\":\"bye\"}");
        ShadowLooper.idleMainLooper();

        // Trace: 5 is stored under package/class, -2 is added to give 3, and the empty class name
        // stores 1 under the package alone; the two reads below print 3 and 1.
        System.out.println("setAppBadgeCount 5: " + push.setAppBadgeCount(app, 5, LAUNCH_CLASS));
        System.out.println("setAppDiffBadgeCount -2: " + push.setAppDiffBadgeCount(app, -2, LAUNCH_CLASS));
        System.out.println("setAppBadgeCount 1 without class: " + push.setAppBadgeCount(app, 1, ""));
        System.out.println("launcher badge for " + LAUNCH_CLASS + ": "
                + launcher.getBadgeCount(app.getPackageName(), LAUNCH_CLASS));
        System.out.println("launcher badge for " + app.getPackageName() + ": "
                + launcher.getBadgeCount(app.getPackageName(), null));

        // unregister broadcasts type 32 with the current rid, which the idle hands to
        // onUnRegister; the provider then drops its rid.
        push.unregister(app);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Prints every callback with its arguments, so the output shows in order what PushReceiver
     * delivered.
     */
    private static final class PrintingCallback implements IPushCallback {

        @Override
        public void onRegister(String rid) {

            System.out.println("callback onRegister: " + rid);
        }

        @Override
        public void onRegisterError(int errorCode, String errorMsg) {

            System.out.println("callback onRegisterError: " + errorCode + ", " + errorMsg);
        }

        @Override
        public void onUnRegister(String rid) {

            System.out.println("callback onUnRegister: " + rid);
        }

        @Override
        public void onUnRegisterError(int errorCode, String errorMsg) {

            System.out.println("callback onUnRegisterError: " + errorCode + ", " + errorMsg);
        }

        @Override
        public void onReceivePassThroughMessage(String message, String data) {

            System.out.println("callback onReceivePassThroughMessage: " + message + ", " + data);
        }

        @Override
        public void onNotificationMessageArrived(String message, String data) {

            System.out.println("callback onNotificationMessageArrived: " + message + ", " + data);
        }

        @Override
        public void onNotificationMessageClicked(int clickType, String message, String data) {

            System.out.println("callback onNotificationMessageClicked: " + clickType + ", " + message + ", " + data);
        }

        @Override
        public void onNotificationMessageCancel(String message, String data) {

            System.out.println("callback onNotificationMessageCancel: " + message + ", " + data);
        }
    }
}
