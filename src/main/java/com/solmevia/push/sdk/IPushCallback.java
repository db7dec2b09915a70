/*
 * Defines the contract through which push results reach the app: registration and unregistration
 * outcomes, pass-through messages, and notification arrival, click and cancel events. PushReceiver
 * reads the callback stored on PushService and calls one of these methods per broadcast, passing
 * the click types and error codes declared here.
 */
package com.solmevia.push.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 推送的回调接口类，提供了注册与解除注册的错误码及错误信息
 */
public interface IPushCallback {

    /**
     * 通知点击类型：普通点击
     */
    int MSG_NOTIFICATION_CLICKED = 11;

    /**
     * 通知点击类型：KEY1
     */
    int MSG_NOTIFICATION_KEY1 = 21;

    /**
     * 通知点击类型：KEY2
     */
    int MSG_NOTIFICATION_KEY2 = 22;

    /**
     * 通知点击类型：KEY3
     */
    int MSG_NOTIFICATION_KEY3 = 23;

    /**
     * 错误码
     */
    int ERROR_CODE_UNKNOWN = 0;
    int ERROR_CODE_APPID = 1; //appId错误
    int ERROR_CODE_SIGN = 2; //签名错误

    /**
     * 推送点击类型定义
      */
    @IntDef(value = {
            MSG_NOTIFICATION_CLICKED,
            MSG_NOTIFICATION_KEY1,
            MSG_NOTIFICATION_KEY2,
            MSG_NOTIFICATION_KEY3}
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface ClickType {}

    /**
     * 错误码定义
     */
    @IntDef(value = {
            ERROR_CODE_UNKNOWN,
            ERROR_CODE_APPID,
            ERROR_CODE_SIGN}
    )
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorCode {}

    /**
     * 注册成功时的回调，返回设备rid
     */
    void onRegister(String rid);
    /**
     * Called when registration fails. Besides the ErrorCode values, PushReceiver passes on any
     * nonzero error code from the broadcast, and passes ERROR_CODE_UNKNOWN when the reported rid
     * is empty. PushService calls it with ERROR_CODE_UNKNOWN and the exception message when the
     * provider call throws.
     */
    void onRegisterError(@ErrorCode int errorCode, String errorMsg);

    /**
     * 注销成功时的回调，返回设备rid
     */
    void onUnRegister(String rid);
    /**
     * Called with the broadcast's nonzero error code, or with ERROR_CODE_UNKNOWN and the exception
     * message when the provider call throws.
     */
    void onUnRegisterError(@ErrorCode int errorCode, String errorMsg);

    /**
     * 得到系统发回来的消息包体(透传)
     */
    void onReceivePassThroughMessage(String message, String data);

    /**
     * 通知消息到达时的回调
     */
    void onNotificationMessageArrived(String message, String data);

    /**
     * 通知消息被点击时的回调，clickType 取值见 ClickType
     */
    void onNotificationMessageClicked(@ClickType int clickType, String message, String data);

    /**
     * 通知消息被取消时的回调
     */
    void onNotificationMessageCancel(String message, String data);
}
