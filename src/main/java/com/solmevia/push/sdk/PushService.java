/*
 * Implements IPushService as a singleton that calls two content providers by method name. A push
 * provider handles register, unregister, rid lookup, pause and resume, and a launcher badge
 * provider handles badge counts. Support is decided locally by checking that the service package
 * is installed at a minimum version and signed with a known certificate. Register and unregister
 * results come back later through PushReceiver, which reads the callback stored here; this class
 * calls that callback itself only when the provider call throws. Every provider call catches its
 * exceptions and falls back to an empty string, false or no action.
 */
package com.solmevia.push.sdk;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.util.Arrays;

final class PushService implements IPushService {

    /**
     * Single shared instance, also read by PushReceiver to find the callback.
     */
    static final IPushService INSTANCE = new PushService();

    private static final String REGISTER = "register";
    private static final String UNREGISTER = "unregister";

    private static final String GET_RID = "get_rid";
    private static final String PARAM_RID = "rid";

    private static final String RESUME_PUSH = "resumePush";
    private static final String PAUSE_PUSH = "pausePush";

    private static final String IS_PUSH_RESUME = "isPushResume";
    private static final String PARAM_RESUME = "resume";

    private static final String LAUNCHER_METHOD_UPDATE_BADGE = "update_badge_count";
    private static final String LAUNCHER_METHOD_DIFF_UPDATE_BADGE = "diff_update_badge_count";
    
    private static final String PACKAGE_NAME = "package_name";
    private static final String CLASS_NAME = "class_name";
    private static final String BADGE_COUNT = "badge_count";
    private static final String DIFF_BADGE_COUNT = "diff_badge_count";

    private static final String MSCORE_PACKAGE_NAME = "com.solmevia.mscoreservice";
    /**
     * Lowest accepted versionCode of the service package; older installs make isSupportPush return
     * false.
     */
    private static final int MSCORE_VERSION = 1008000;
    /**
     * Expected SHA-256 digest, 32 bytes, of the service package's first signing certificate.
     */
    private static final byte[] MSCORE_SIGN = {-99, -113, -73, -95, -93, 126, -34, 16, 54, -4, 57, 70, -31, -46, -9, -88, -66, 34, 121, 120, 85, -37, -10, -64, -10, -126, -15, -116, 38, -128, -64, -87};

    /**
     * Set by setPushCallback and null until then. While it is null, provider failures and incoming
     * broadcasts are not reported to the app.
     */
    private IPushCallback callback;

    private PushService() {

    }

    private Uri getPushUri() {

        return Uri.parse("content://com.solmevia.push.provider");
    }

    private Uri getLauncherUri() {

        return Uri.parse("content://com.solmevia.launcher.badge/badge");
    }

    @Override
    public boolean isSupportPush(Context context) {

        SkyPushLogger.i("isSupportPush");
        try {

            // Throws NameNotFoundException when the package is absent, and the catch below turns
            // that into false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(MSCORE_PACKAGE_NAME, PackageManager.GET_SIGNATURES);

            if (packageInfo.versionCode < MSCORE_VERSION) {
                SkyPushLogger.i("isSupportPush: nio push version is " + packageInfo.versionCode);
                return false;
            }

            MessageDigest messageDigest = MessageDigest.getInstance("SHA256");

            // Only the first signature is hashed, and its digest must match MSCORE_SIGN byte for
            // byte.
            messageDigest.update(packageInfo.signatures[0].toByteArray());

            byte[] sign = messageDigest.digest();

            boolean isSame = Arrays.equals(sign, MSCORE_SIGN);

            SkyPushLogger.i("isSupportPush: " + isSame);
            return isSame;

        } catch (Exception e) {
           SkyPushLogger.e("isSupportPush error.", e);
        }

        return false;
    }

    @Override
    public void register(Context context) {

        // From Android Q the service package is made this app's notification delegate. This
        // happens before the provider call and stays in place even if that call fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.setNotificationDelegate(MSCORE_PACKAGE_NAME);
        }

        // Returns at once; the rid or error arrives later as a MSG_REGISTER broadcast handled by
        // PushReceiver.
        callProvider(context, REGISTER);
    }

    @Override
    public void unregister(Context context) {

        callProvider(context, UNREGISTER);
    }

    @Override
    public String getRid(Context context) {

        SkyPushLogger.i("getRid");

        try {

            ContentResolver contentResolver = context.getContentResolver();

            // A null result, a result without the rid key, and any exception all give an empty
            // string.
            Bundle result = contentResolver.call(getPushUri(), GET_RID, null, new Bundle());

            if (result == null) {
                return "";
            } else {

                return result.getString(PARAM_RID, "");
            }

        } catch (Exception e) {

            SkyPushLogger.e("getRid", e);
        }

        return "";
    }

    @Override
    public void resumePush(Context context) {

        callProvider(context, RESUME_PUSH);
    }

    @Override
    public void pausePush(Context context) {

        callProvider(context, PAUSE_PUSH);
    }

    @Override
    public boolean isPushResume(Context context) {

        SkyPushLogger.i("isPushResume");
        try {

            ContentResolver contentResolver = context.getContentResolver();

            Bundle result = contentResolver.call(getPushUri(), IS_PUSH_RESUME, null, new Bundle());

            if (result == null) {
                return false;
            } else {
                // The provider reports the state as an int. Only exactly 1 counts as resumed, and
                // a missing key reads as 0.
                return result.getInt(PARAM_RESUME, 0) == 1;
            }

        } catch (Exception e) {
            SkyPushLogger.e("isPushResume", e);
        }

        return false;
    }

    /**
     * Fire-and-forget call whose result Bundle is ignored. On exception only register and
     * unregister failures reach the callback; pause and resume failures are only logged.
     */
    private void callProvider(Context context, String method) {

        SkyPushLogger.i("callProvider: " + method);

        try {

            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.call(getPushUri(), method, null, new Bundle());

        } catch (Exception e) {

            SkyPushLogger.e("callProvider", e);

            if (callback != null && REGISTER.equals(method)) {
                callback.onRegisterError(IPushCallback.ERROR_CODE_UNKNOWN, e.getMessage());
            } else if (callback != null && UNREGISTER.equals(method)) {
                callback.onUnRegisterError(IPushCallback.ERROR_CODE_UNKNOWN, e.getMessage());
            }
        }
    }

    @Override
    public void setPushCallback(IPushCallback iPushCallback) {

        this.callback = iPushCallback;
    }

    @Nullable
    @Override
    public IPushCallback getPushCallBack() {

        return this.callback;
    }

    @Override
    public boolean setAppBadgeCount(Context context, int badgeCount, String launchClass) {

        SkyPushLogger.i("setAppBadgeCount: " + badgeCount + ", " + launchClass);

        Bundle bundle = new Bundle();
        bundle.putString(PACKAGE_NAME, context.getPackageName());

        // A null or empty launchClass leaves class_name out of the bundle entirely.
        if (!TextUtils.isEmpty(launchClass)) {
            bundle.putString(CLASS_NAME, launchClass);
        }

        // Sent as an absolute count under badge_count; the diff variant below sends
        // diff_badge_count under a separate method name.
        bundle.putInt(BADGE_COUNT, badgeCount);

        return callLauncher(context, LAUNCHER_METHOD_UPDATE_BADGE, bundle);
    }

    @Override
    public boolean setAppDiffBadgeCount(Context context, int diffBadgeCount, String launchClass) {

        SkyPushLogger.i("setAppDiffBadgeCount: " + diffBadgeCount + ", " + launchClass);

        Bundle bundle = new Bundle();
        bundle.putString(PACKAGE_NAME, context.getPackageName());

        if (!TextUtils.isEmpty(launchClass)) {
            bundle.putString(CLASS_NAME, launchClass);
        }

        bundle.putInt(DIFF_BADGE_COUNT, diffBadgeCount);

        return callLauncher(context, LAUNCHER_METHOD_DIFF_UPDATE_BADGE, bundle);
    }

    private boolean callLauncher(Context context, String method, Bundle bundle) {

        SkyPushLogger.i("callLauncher: " + method);

        try {

            ContentResolver contentResolver = context.getContentResolver();
            // True means only that the call did not throw; the Bundle the provider returns is not
            // inspected.
            contentResolver.call(getLauncherUri(), method, null, bundle);
            return true;

        } catch (Exception e) {

             SkyPushLogger.e("callLauncher", e);
        }

        return false;
    }
}
