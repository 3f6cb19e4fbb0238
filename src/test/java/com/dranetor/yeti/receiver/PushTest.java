/*
 * Exercises the push receivers by broadcasting the intents the Rong push library sends, each
 * carrying a PushNotificationMessage with a JSON payload. A clicked SYSTEM push of type 1, a
 * missed call, must start HomeActivity in a new task with extra_push_type 1, and home then opens
 * its side menu on the missed-calls list. When home already runs, the same push reaches it as a
 * new intent. Arrived notifications, non-SYSTEM conversations, other push types and Xiaomi
 * messages must start nothing.
 */
package com.dranetor.yeti.receiver;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;

import com.dranetor.yeti.R;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.home.HomeAppTest;
import com.xiaomi.mipush.sdk.MiPushMessage;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends HomeAppTest {

    private static void push(String action, RongPushClient.ConversationType type, String data) {
        // Sent through the application, so the receiver registered for the action in the manifest
        // gets it. Delivery runs on the main looper, so callers idle before they check anything.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new PushNotificationMessage(type, data)));
    }

    @Test
    public void aClickedMissedCallPushOpensHomeOnTheMissedCalls() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        ApiServer.User caller = server.addUser("来电人", 1, 20, "广州", null, null);
        server.addMissedCall(caller.id, me.id);

        // user_id is sent as a string and from_user_id as a number; they match the signed-in user
        // and the caller whose missed call is on the server.
        String missedCall = "{\"type\":1,\"data\":{\"user_id\":\"" + me.id + "\",\"from_user_id\":" + caller.id
                + ",\"message\":\"未接来电\"}}";
        push(PushMessageReceiver.ACTION_CLICKED, RongPushClient.ConversationType.SYSTEM, missedCall);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The activity is started from the application context, not from an activity, which is why
        // the intent must carry FLAG_ACTIVITY_NEW_TASK.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("extra_push_type", 0));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        home = launch(HomeActivity.class, opened);
        assertTrue(home.menu.isOpen());
        RecyclerView missed = (RecyclerView) home.findViewById(R.id.side_menu_container)
                .findViewById(R.id.miss_call_list);
        // The list fills asynchronously from the server; exactly one row is expected, for the
        // single missed call added above.
        waitFor(() -> missed.getAdapter() != null && missed.getAdapter().getItemCount() == 1);

        // With home open, the push goes to that home (single top), which opens its menu again.
        home.menu.close();
        push(PushMessageReceiver.ACTION_CLICKED, RongPushClient.ConversationType.SYSTEM, missedCall);
        // Advances the looper clock by a second so the receiver's delayed work runs; the menu
        // stays closed because the new intent has been started but not yet delivered.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.menu.isOpen());
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A started intent is not routed to the running activity here, so the test checks the
        // manifest launch mode and then delivers the intent by hand.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, home.getPackageManager()
                .getActivityInfo(opened.getComponent(), 0).launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, opened);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.menu.isOpen());
    }

    @Test
    public void otherPushesAreLeftToTheSdk() throws Exception {
        signedInUser("我", 25);
        // Both callbacks return false, which leaves the notification to the SDK: a SYSTEM push
        // that arrived, and a PRIVATE push that was clicked.
        IMReceiver receiver = new IMReceiver();
        String missedCall = "{\"type\":1,\"data\":{}}";
        assertFalse(receiver.onNotificationMessageArrived(RuntimeEnvironment.getApplication(),
                new PushNotificationMessage(RongPushClient.ConversationType.SYSTEM, missedCall)));
        assertFalse(receiver.onNotificationMessageClicked(RuntimeEnvironment.getApplication(),
                new PushNotificationMessage(RongPushClient.ConversationType.PRIVATE, missedCall)));
        // A clicked SYSTEM push of type 2; whether it started anything is checked by the final
        // assertNull, together with the Xiaomi message.
        push(PushMessageReceiver.ACTION_CLICKED, RongPushClient.ConversationType.SYSTEM, "{\"type\":2,\"data\":{}}");

        Intent xiaomi = new Intent(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms that the manifest resolves Xiaomi's receive action in this package to
        // PushReceiver first, so the broadcast below reaches that class.
        assertEquals(PushReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(xiaomi, 0).get(0).activityInfo.name);
        RuntimeEnvironment.getApplication().sendBroadcast(xiaomi.putExtra(
                com.xiaomi.mipush.sdk.PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("未接来电", true)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Covers everything started since the last read: the type 2 push and the Xiaomi message.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
