package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's sign-in (a service that can't be had here). getPlatformInfo answers with
 * the account that the settings (system properties) umeng.uid, umeng.name, umeng.iconurl and
 * umeng.gender name; with no umeng.uid set, the sign-in is cancelled.
 */
public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String uid = System.getProperty("umeng.uid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (uid == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("uid", uid);
                data.put("name", System.getProperty("umeng.name", uid));
                data.put("iconurl", System.getProperty("umeng.iconurl"));
                data.put("gender", System.getProperty("umeng.gender"));
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /**
     * Empty; Umeng's onActivityResult hands the result back to the platform's sign-in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
