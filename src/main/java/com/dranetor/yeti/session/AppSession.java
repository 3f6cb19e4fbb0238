/*
 * Static view of the session for the matching screens: the user and the id come from UserManager
 * on each call, and isMatching is a plain flag that those screens set and read.
 */
package com.dranetor.yeti.session;

import com.dranetor.yeti.bean.User;

/**
 * The session as the matching screens see it: the signed-in user, and whether a match search is
 * on.
 */
public final class AppSession {
    /** True while the user searches for a match. */
    public static boolean isMatching;

    private AppSession() {
    }

    public static User getUser() {
        return UserManager.getCurrentUser();
    }

    public static int getUserId() {
        // 0 when no user is saved.
        return UserManager.getUserId();
    }
}
