/*
 * Declares the push operations an app calls: a support check, registration, rid lookup, pausing
 * and resuming, callback storage and launcher badge updates. Its implementation forwards most of
 * these to content providers, and the stored callback is the one PushReceiver later reads to
 * deliver results.
 */
package com.solmevia.push.sdk;

import android.content.Context;

public interface IPushService {

    /**
     * 判断推送服务在当前系统上是否可以使用
     */
    boolean isSupportPush(Context context);

    /**
     * 注册推送
     */
    void register(Context context);

    /**
     * 注销推送
     */
    void unregister(Context context);

    /**
     * 获取设备唯一rid
     */
    String getRid(Context context);

    /**
     * 恢复推送服务
     */
    void resumePush(Context context);

    /**
     * 暂停推送服务
     */
    void pausePush(Context context);

    /**
     * 是否恢复推送
     */
    boolean isPushResume(Context context);

    /**
     * 设置推送相关消息回调
     */
    void setPushCallback(IPushCallback iPushCallback);

    /**
     * 获取已设置的IPushCallback
     */
    IPushCallback getPushCallBack();

    /**
     * 设置Badge, 进行角标显示
     */
    boolean setAppBadgeCount(Context context, int badgeCount, String launchClass);

    /**
     * 增量更新Badge, 进行角标显示
     */
    boolean setAppDiffBadgeCount(Context context, int diffBadgeCount, String launchClass);
}
