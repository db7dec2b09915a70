/*
 * Checks the IPushService methods against a registered PushServiceProvider and
 * LauncherBadgeProvider. Tests that need answers set up the providers themselves; without them,
 * getRid gives an empty string and isPushResume gives false. refusing() makes the ContentResolver
 * fail. The tests then expect register and unregister to report the failure through the error
 * callbacks with code 0 and the exception message, and the badge calls to return false.
 * isSupportPush is checked against packages installed in Robolectric's package manager.
 */
package com.solmevia.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.solmevia.launcher.badge.LauncherBadgeProvider;
import com.solmevia.mscoreservice.PushServiceProvider;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private static final String MSCORE = "com.solmevia.mscoreservice";

    private final IPushService service = SkyPushAgent.getPushService();
    private final RecordingCallback callback = new RecordingCallback();
    private Application context;

    @Before
    public void setUp() {

        context = RuntimeEnvironment.getApplication();
        service.setPushCallback(callback);
    }

    @Test
    public void isSupportPushNeedsTheServiceAtVersionAndSignedWithItsKey() {

        // False at each stage: no package, version 1007999, whose version the logged line records,
        // and 1008000 with the bytes 1, 2, 3 as signature.
        assertFalse(service.isSupportPush(context));

        SkyPushAgent.openDebug(true);
        installMscore(1007999);
        assertFalse(service.isSupportPush(context));
        assertTrue(ShadowLog.getLogsForTag(SkyPushLogger.TAG).stream()
                .anyMatch(log -> log.msg.equals("isSupportPush: nio push version is 1007999")));

        installMscore(1008000);
        assertFalse(service.isSupportPush(context));
    }

    @Test
    public void registerSetsTheDelegateAndBringsTheRidToCallbackAndGetRid() {

        Robolectric.setupContentProvider(PushServiceProvider.class, PushServiceProvider.AUTHORITY);

        service.register(context);
        ShadowLooper.idleMainLooper();

        String rid = service.getRid(context);
        // The provider makes the rid at register. The callback got the same one, and the
        // notification delegate is now the service package.
        assertNotEquals("", rid);
        assertEquals(Collections.singletonList("onRegister " + rid), callback.calls);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(MSCORE, manager.getNotificationDelegate());
    }

    @Test
    public void unregisterBringsTheRidToCallback() {

        Robolectric.setupContentProvider(PushServiceProvider.class, PushServiceProvider.AUTHORITY);
        // No idle follows register, so its broadcast stays queued. The idle after unregister
        // delivers both, which is why onUnRegister is call 1 and onRegister call 0.
        service.register(context);
        String rid = service.getRid(context);

        service.unregister(context);
        ShadowLooper.idleMainLooper();

        assertEquals("onUnRegister " + rid, callback.calls.get(1));
        // The provider drops its rid on unregister, and getRid then gives an empty string, not
        // null.
        assertEquals("", service.getRid(context));
    }

    @Test
    public void registerAndUnregisterTellTheCallbackWhenTheServiceCallThrows() {

        // Both errors are expected at once, with no looper idle, because the failure comes from
        // getContentResolver itself.
        service.register(refusing());
        service.unregister(refusing());

        assertEquals(Arrays.asList("onRegisterError 0 provider refused", "onUnRegisterError 0 provider refused"),
                callback.calls);
    }

    @Test
    public void pauseAndResumeAreWhatIsPushResumeGives() {

        Robolectric.setupContentProvider(PushServiceProvider.class, PushServiceProvider.AUTHORITY);

        service.pausePush(context);
        assertFalse(service.isPushResume(context));
        service.resumePush(context);
        assertTrue(service.isPushResume(context));
    }

    @Test
    public void withoutAnAnswerGetRidIsEmptyAndPushIsNotResumed() {

        // With no provider, isPushResume is false, unlike the provider's initial state of resumed.
        assertEquals("", service.getRid(context));
        assertFalse(service.isPushResume(context));
    }

    @Test
    public void badgeCountIsSetThenChangedByDiffForTheLaunchClass() {

        LauncherBadgeProvider launcher = Robolectric.setupContentProvider(LauncherBadgeProvider.class,
                LauncherBadgeProvider.AUTHORITY);

        // 5 and then a diff of -2 on the same class give 3; the empty class name sets the
        // package-only count, read with a null class.
        assertTrue(service.setAppBadgeCount(context, 5, "a.Main"));
        assertTrue(service.setAppDiffBadgeCount(context, -2, "a.Main"));
        assertTrue(service.setAppBadgeCount(context, 1, ""));

        assertEquals(3, launcher.getBadgeCount(context.getPackageName(), "a.Main"));
        assertEquals(1, launcher.getBadgeCount(context.getPackageName(), null));
    }

    @Test
    public void badgeCallsAreFalseWhenTheLauncherCallThrows() {

        // Both return false when getContentResolver throws SecurityException, instead of passing
        // the exception on.
        assertFalse(service.setAppBadgeCount(refusing(), 5, "a.Main"));
        assertFalse(service.setAppDiffBadgeCount(refusing(), 1, "a.Main"));
    }

    private Context refusing() {

        // Wraps the real context so that only getContentResolver behaves differently.
        return new ContextWrapper(context) {

            @Override
            public ContentResolver getContentResolver() {

                throw new SecurityException("provider refused");
            }
        };
    }

    private void installMscore(int versionCode) {

        // Installs the service package with the given versionCode and one signature made of the
        // bytes 1, 2, 3.
        PackageInfo info = new PackageInfo();
        info.packageName = MSCORE;
        info.versionCode = versionCode;
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
