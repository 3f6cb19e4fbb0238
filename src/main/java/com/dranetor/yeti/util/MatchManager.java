package com.dranetor.yeti.util;

import android.util.Log;

import com.dranetor.yeti.bean.AutoMatchInfo;

/**
 * The current voice match and the reports of matched calls. Nothing sets a match yet, and the
 * API has no call report, so a report is only logged.
 */
public final class MatchManager {
    private static final MatchManager INSTANCE = new MatchManager();

    private AutoMatchInfo autoMatchInfo;

    private MatchManager() {
    }

    public static MatchManager getInstance() {
        return INSTANCE;
    }

    public AutoMatchInfo getAutoMatchInfo() {
        return autoMatchInfo;
    }

    public void clear() {
        autoMatchInfo = null;
    }

    /**
     * direction 0 incoming, 1 outgoing; flag 1 at the 60 s mark, 0 when the call ends.
     */
    public void reportCall(int targetUserId, int seconds, int direction, int flag) {
        Log.i("MatchManager", "call with " + targetUserId + ": " + seconds + " s, direction " + direction + ", flag " + flag);
    }
}
