/*
 * Writes each callback as one string, the method name followed by its arguments joined by spaces,
 * into calls in arrival order. A test can then check the whole sequence, order included, with one
 * assertEquals. Nothing clears the list, so each test creates its own instance.
 */
package com.solmevia.push.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: an app's callback that writes down each call it gets.
 */
final class RecordingCallback implements IPushCallback {

    /**
     * Package-visible so that tests read it directly; a null argument appears as the word null,
     * because string concatenation prints it that way.
     */
    final List<String> calls = new ArrayList<>();

    @Override
    public void onRegister(String rid) {

        calls.add("onRegister " + rid);
    }

    @Override
    public void onRegisterError(int errorCode, String errorMsg) {

        calls.add("onRegisterError " + errorCode + " " + errorMsg);
    }

    @Override
    public void onUnRegister(String rid) {

        calls.add("onUnRegister " + rid);
    }

    @Override
    public void onUnRegisterError(int errorCode, String errorMsg) {

        calls.add("onUnRegisterError " + errorCode + " " + errorMsg);
    }

    @Override
    public void onReceivePassThroughMessage(String message, String data) {

        calls.add("onReceivePassThroughMessage " + message + " " + data);
    }

    @Override
    public void onNotificationMessageArrived(String message, String data) {

        calls.add("onNotificationMessageArrived " + message + " " + data);
    }

    @Override
    public void onNotificationMessageClicked(int clickType, String message, String data) {

        calls.add("onNotificationMessageClicked " + clickType + " " + message + " " + data);
    }

    @Override
    public void onNotificationMessageCancel(String message, String data) {

        calls.add("onNotificationMessageCancel " + message + " " + data);
    }
}
