package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Xiaomi's push receiver. A push reaches it as a broadcast (sent by a run or a test,
 * there being no push service here): ACTION_RECEIVE_MESSAGE with a MiPushMessage (a click when it
 * was notified, else a pass-through message), ACTION_MESSAGE_ARRIVED with a MiPushMessage, or
 * ACTION_ERROR with a MiPushCommandMessage (a "register" result or another command's). The default
 * handling only logs.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String EXTRA_MESSAGE = "key_message";
    private static final String TAG = "MiPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object extra = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            MiPushMessage message = (MiPushMessage) extra;
            if (message.isNotified()) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, (MiPushMessage) extra);
        } else if (ACTION_ERROR.equals(intent.getAction())) {
            MiPushCommandMessage message = (MiPushCommandMessage) extra;
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            } else {
                onCommandResult(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "pass-through message " + message.getContent());
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "notification clicked " + message.getContent());
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "notification arrived " + message.getContent());
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "register result " + message.getResultCode());
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, message.getCommand() + " result " + message.getResultCode());
    }
}
