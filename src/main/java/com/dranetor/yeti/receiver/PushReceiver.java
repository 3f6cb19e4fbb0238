package com.dranetor.yeti.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Every callback only calls the superclass, so each event gets the SDK's default behaviour and
 * nothing more.
 */
public class PushReceiver extends PushMessageReceiver {
    /**
     * 透传消息到达
     *
     * @param context      Context
     * @param miPushMessage 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

    /**
     * 通知栏消息点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
    }

    /**
     * 通知到达
     *
     * @param context  Context
     * @param miPushMessage 通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
    }

    /**
     * 注册结果
     *
     * @param context Context
     * @param miPushCommandMessage result {@link MiPushCommandMessage}
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // The registration result is neither stored nor checked here.
        super.onReceiveRegisterResult(context, miPushCommandMessage);
    }

    /**
     * 动作执行结果
     *
     * @param context Context
     * @param miPushCommandMessage result {@link MiPushCommandMessage}
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Command results are likewise passed straight through without inspection.
        super.onCommandResult(context, miPushCommandMessage);
    }
}
