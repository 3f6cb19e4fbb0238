package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.dranetor.yeti.session.UserManager;

import io.rong.imlib.model.Message;

/**
 * Stand-in for RongCloud's IM client. The app never connects it with a token of its own, so the
 * connected user is the app's signed-in user. Messages that RongCloud's server sends to a user
 * (the app server's pushes) come in through deliver, which the API stand-in server calls: only
 * this app's user has a client here, so messages to other users are dropped.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private static OnReceiveMessageListener receiveListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user's id, or null when nobody is signed in.
     */
    public String getCurrentUserId() {
        int id = UserManager.getUserId();
        return id == 0 ? null : String.valueOf(id);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * A message for the user arrives; the listener hears it on the main thread.
     */
    public static void deliver(final String targetUserId, final Message message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (receiveListener != null && targetUserId.equals(getInstance().getCurrentUserId())) {
                // Always passes 0, since each message arrives alone, whereas RongCloud counts down
                // through a batch.
                receiveListener.onReceived(message, 0);
            }
        });
    }

    public interface OnReceiveMessageListener {
        /**
         * left: how many more messages are still to come.
         */
        boolean onReceived(Message message, int left);
    }
}
