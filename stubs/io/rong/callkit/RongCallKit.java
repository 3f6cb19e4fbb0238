package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dranetor.yeti.bean.CallBasicInfo;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * Stand-in for the app's RongCloud CallKit: opens the call screen through the intent actions the
 * manifest maps to it, with the target's card under "extra_call_basic_info". ringIn acts a remote
 * caller, as CallKit's incoming-call module would on a call coming in.
 */
public class RongCallKit {
    public static final String ACTION_SINGLE_AUDIO = "io.rong.intent.action.voip.SINGLEAUDIO";
    public static final String ACTION_SINGLE_VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType, CallBasicInfo info) {
        realStartSingleCall(context, targetId, mediaType, info);
    }

    public static void realStartSingleCall(Context context, String targetId, CallMediaType mediaType,
                                           CallBasicInfo info) {
        Intent intent = callIntent(context, mediaType == CallMediaType.CALL_MEDIA_TYPE_AUDIO
                ? RongCallCommon.CallMediaType.AUDIO : RongCallCommon.CallMediaType.VIDEO, info);
        intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.name().toLowerCase(Locale.US));
        intent.putExtra("targetId", targetId);
        intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.name());
        context.startActivity(intent);
    }

    /**
     * The remote user calls the signed-in user: the call screen opens ringing. callerInfo is the
     * caller's card as the caller's client sends it, or null when it sends none.
     */
    public static void ringIn(Context context, String callerId, RongCallCommon.CallMediaType mediaType,
                              CallBasicInfo callerInfo) {
        RongCallSession session = RongCallClient.getInstance().receiveCall(callerId, mediaType);
        Intent intent = callIntent(context, mediaType, callerInfo);
        intent.putExtra("callSession", session);
        intent.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.name());
        context.startActivity(intent);
    }

    private static Intent callIntent(Context context, RongCallCommon.CallMediaType mediaType, CallBasicInfo info) {
        Intent intent = new Intent(mediaType == RongCallCommon.CallMediaType.AUDIO
                ? ACTION_SINGLE_AUDIO : ACTION_SINGLE_VIDEO);
        intent.setPackage(context.getPackageName());
        if (info != null) {
            intent.putExtra("extra_call_basic_info", info);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
