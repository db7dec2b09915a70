package com.solmevia.launcher.badge;

import android.os.Bundle;

import com.solmevia.stubs.CallOnlyProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the launcher's badge provider, content://com.solmevia.launcher.badge/badge, which cannot
 * be had here. It keeps a badge count per package, or per package/class when a class is sent.
 */
public class LauncherBadgeProvider extends CallOnlyProvider {

    public static final String AUTHORITY = "com.solmevia.launcher.badge";

    private final Map<String, Integer> counts = new HashMap<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {

        String packageName = extras.getString("package_name");
        String className = extras.getString("class_name");
        if ("update_badge_count".equals(method)) {
            counts.put(key(packageName, className), extras.getInt("badge_count"));
        } else if ("diff_update_badge_count".equals(method)) {
            counts.put(key(packageName, className),
                    getBadgeCount(packageName, className) + extras.getInt("diff_badge_count"));
        }
        return null;
    }

    /**
     * The count shown for a package, or for its class when className is not null.
     */
    public int getBadgeCount(String packageName, String className) {

        Integer count = counts.get(key(packageName, className));
        return count == null ? 0 : count;
    }

    private static String key(String packageName, String className) {

        return className == null ? packageName : packageName + "/" + className;
    }
}
