package com.dranetor.yeti;

import android.app.Application;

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
        instance = this;
    }
}
