/*
 * Stand-in for RongCloud CallKit's RongCallKit (not served), only what the nearby-user tap calls:
 * startSingleCall opens the call screen through CallKit's intent action, with the target and the
 * app's CallBasicInfo under "extra_call_basic_info".
 */
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;

import com.dranetor.yeti.bean.CallBasicInfo;

public class RongCallKit {
    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType,
                                       CallBasicInfo info) {
        Intent intent = new Intent(mediaType == CallMediaType.CALL_MEDIA_TYPE_AUDIO
                ? "io.rong.intent.action.voip.SINGLEAUDIO" : "io.rong.intent.action.voip.SINGLEVIDEO");
        intent.setPackage(context.getPackageName());
        intent.putExtra("conversationType", "private");
        intent.putExtra("targetId", targetId);
        intent.putExtra("callAction", "ACTION_OUTGOING_CALL");
        intent.putExtra("checkPermissions", true);
        intent.putExtra("extra_call_basic_info", info);
        context.startActivity(intent);
    }
}
