/*
 * Writes info and error logs under one tag, but only while debug is on. The flag starts at the
 * build's DEBUG value, and openDebug changes it at runtime.
 */
package com.solmevia.push.sdk;

import android.util.Log;

/**
 * 推送SDK打印工具类
 */
public final class SkyPushLogger {

    private static boolean debug = BuildConfig.DEBUG;
    public static final String TAG = "NioPushSdk";

    public static void openDebug(boolean isDebug) {

        debug = isDebug;
    }

    public static void i(String msg) {

        if(debug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg, Exception e) {
        if(debug) {
            Log.e(TAG, msg + "\n", e);
        }
    }
}
