/*
 * One shared instance is registered as the IM receive listener. It turns the server's text pushes
 * into bus events and remembers the last auto-match until clear(). onReceived returns true only
 * for a message that parsed as one of the two push types, and false otherwise. reportCall sends a
 * call's length and direction to the API and does not wait on the answer.
 */
package com.dranetor.yeti.util;

import android.os.Message;

import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.AutoMatchInfo;
import com.dranetor.yeti.bean.PushContent;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.util.rxbus2.RxBus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The current voice match and the reports of matched calls. The server's matching pushes (IM
 * text messages holding a PushContent) become bus events: 1002 a match (AutoMatchInfo), 1001 a
 * link with the matched user (a Message: obj the user, arg1 one's friend count).
 */
public final class MatchManager implements RongIMClient.OnReceiveMessageListener {
    public static final int TYPE_LINK = 1001;
    public static final int TYPE_AUTO_MATCH = 1002;

    private static final MatchManager INSTANCE = new MatchManager();

    private final Gson gson = new Gson();
    /**
     * The latest auto-match from a push, replaced by each new one. It is null before the first
     * push and after clear().
     */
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
     * direction 0 incoming, 1 outgoing; flag 1 at the 60 s mark, 0 when the call ends. The reply
     * is ignored.
     */
    public void reportCall(int targetUserId, int seconds, int direction, int flag) {
        ApiClient.getApiService().reportCall(targetUserId, seconds, direction, flag).enqueue(new Callback<Result<Object>>() {
            @Override
            public void onResponse(Call<Result<Object>> call, Response<Result<Object>> response) {
            }

            @Override
            public void onFailure(Call<Result<Object>> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {
        // Only TextMessage content can carry a push; any other kind of message is not handled.
        if (!(message.getContent() instanceof TextMessage)) {
            return false;
        }
        // The text is parsed as JSON; text that is not valid JSON makes Gson throw out of this
        // method instead of returning false.
        PushContent push = gson.fromJson(((TextMessage) message.getContent()).getContent(), PushContent.class);
        // A push with no data can become neither event, so it is not handled.
        if (push == null || push.getData() == null) {
            return false;
        }
        switch (push.getType()) {
            case TYPE_AUTO_MATCH:
                // The match is stored before the post, so a subscriber that calls getAutoMatchInfo
                // on the event sees this match.
                autoMatchInfo = gson.fromJson(push.getData(), AutoMatchInfo.class);
                RxBus.get().post(TYPE_AUTO_MATCH, autoMatchInfo);
                return true;
            case TYPE_LINK:
                // data must be an object holding a user object and a numeric friend_count; for
                // example, friend_count 3 arrives as arg1 3, with the parsed User in obj.
                JsonObject data = push.getData().getAsJsonObject();
                // Message.obtain takes a pooled android.os.Message; it only carries the two values
                // here and is posted on the bus, not sent to a Handler.
                Message link = Message.obtain();
                link.obj = gson.fromJson(data.get("user"), User.class);
                link.arg1 = data.get("friend_count").getAsInt();
                RxBus.get().post(TYPE_LINK, link);
                return true;
            default:
                return false;
        }
    }
}
