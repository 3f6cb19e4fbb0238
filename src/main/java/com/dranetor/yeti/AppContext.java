/*
 * Holds the running Application in a static field for code that has no Context of its own. The
 * field is set in onCreate, so getInstance() returns null before then; onCreate also routes
 * incoming IM messages to MatchManager.
 */
package com.dranetor.yeti;

import android.app.Application;

import com.dranetor.yeti.util.MatchManager;

import io.rong.imlib.RongIMClient;

/**
 * The application: reachable from code that has no context of its own.
 */
public class AppContext extends Application {
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the listener is registered, so anything started below can already reach
        // the application through getInstance().
        instance = this;
        // The server's matching pushes come in as IM messages.
        RongIMClient.setOnReceiveMessageListener(MatchManager.getInstance());
    }
}
