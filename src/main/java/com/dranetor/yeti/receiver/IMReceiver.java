/*
 * Handles Rong push notification callbacks. An arriving notification is only logged. A click on a
 * system-conversation notification parses its push data as JSON into PushContent and dispatches on
 * its type. The missed-call type parses the nested data again into PushMissCall and then opens
 * HomeActivity from the application context.
 */
package com.dranetor.yeti.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.dranetor.yeti.AppContext;
import com.dranetor.yeti.bean.PushContent;
import com.dranetor.yeti.bean.PushMissCall;
import com.dranetor.yeti.ui.home.HomeActivity;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class IMReceiver extends PushMessageReceiver {
    /**
     * This type value is matched in systemPushClick and is also sent to HomeActivity as an extra.
     */
    public static final int TYPE_MISS_CALL = 1; // 未接来电

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        Log.i("IMReceiver", "onNotificationMessageArrived: ");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        Log.i("IMReceiver", "onNotificationMessageClicked: ");
        // Only system conversations are handled and reported as consumed by returning true, and
        // every other conversation type returns false.
        if (message.getConversationType().getValue() == RongPushClient.ConversationType.SYSTEM.getValue()) {
            systemPushClick(new Gson().fromJson(message.getPushData(), PushContent.class));
            return true;
        }

        return false;
    }

    // 系统通知点击事件
    private void systemPushClick(PushContent pushContent) {
        switch (pushContent.getType()) {
            case TYPE_MISS_CALL:
                // The nested data object is turned back into a string with toString() and then
                // parsed as JSON a second time.
                missCallClick(new Gson().fromJson(pushContent.getData().toString(), PushMissCall.class));
                break;

            // Any unknown type falls through and does nothing.
            default:
        }
    }

    private void missCallClick(PushMissCall missCall) {
        Intent intent = new Intent(AppContext.getInstance(), HomeActivity.class);
        // HomeActivity gets the push type as an int extra under this key.
        intent.putExtra("extra_push_type", TYPE_MISS_CALL);
        // Started from the application, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getInstance().startActivity(intent);
    }
}
