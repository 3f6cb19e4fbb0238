package io.rong.imlib;

import com.dranetor.yeti.session.UserManager;

/**
 * Stand-in for RongCloud's IM client. The app never connects it with a token of its own, so the
 * connected user is the app's signed-in user.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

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
}
