/*
 * Checks that SDK logging follows openDebug. With debug open, a getRid call leaves logs under
 * SkyPushLogger.TAG; after clearing the logs and closing debug, the same call leaves no log under
 * any tag.
 */
package com.solmevia.push.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SkyPushLoggerTest {

    @Test
    public void sdkLogsUnderItsTagOnlyWhileDebugIsOpen() {

        SkyPushAgent.openDebug(true);
        SkyPushAgent.getPushService().getRid(RuntimeEnvironment.getApplication());
        assertFalse(ShadowLog.getLogsForTag(SkyPushLogger.TAG).isEmpty());

        // Clears the logs so that the second check sees only what follows openDebug(false).
        ShadowLog.clear();
        SkyPushAgent.openDebug(false);
        SkyPushAgent.getPushService().getRid(RuntimeEnvironment.getApplication());
        assertTrue(ShadowLog.getLogs().isEmpty());
    }
}
