/*
 * Tests the video call screen in MatchingActivity. The call is driven through the RongCallClient
 * singleton's remote hooks (accept, hang up, switch to audio) and the in-process ApiServer. The
 * screen is launched either from the intent home starts or, for calls begun by RongCallKit, from
 * the intent recorded on the application context; started and open handle both. withText finds
 * views by their visible label. Every click idles the main looper, so the screen's posted work
 * runs before the asserts.
 */
package com.dranetor.yeti.ui.home.matching;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.ui.home.HomeAppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import apiserver.ApiServer;
import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallScreenTest extends HomeAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The call client is a singleton shared by the app and the test, so its session, camera and
     * audio state are what the assertions read.
     */
    private final RongCallClient client = RongCallClient.getInstance();

    @Before
    public void grantCallPermissions() {
        // Both permissions are granted up front so the call screen never stops at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The visible view showing the text. */
    private static View withText(View view, String text) {
        // An invisible view hides its whole subtree, so a label under a hidden parent is never
        // returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the full text, depth-first, and the first hit in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent started(Context from) throws Exception {
        final Intent[] intent = new Intent[1];
        // The intent is recorded on the shadow of whichever context started it; the cast picks the
        // activity shadow when from is not the application.
        waitFor(() -> (intent[0] = shadowOf(from == app ? app : (android.app.Activity) from).getNextStartedActivity()) != null);
        return intent[0];
    }

    private MatchingActivity open(Context from) throws Exception {
        return launch(MatchingActivity.class, started(from));
    }

    @Test
    public void aNearbyUsersTapPlacesAVideoCallThatConnectsAndIsHungUp() throws Exception {
        signedInUser("我", 25);
        ApiServer.User target = server.addUser("小雪", 2, 22, "北京", null, null);
        target.profile.put("avatar_url", server.putFile("xue.png", ApiServer.png(0xFF0000, 32)));
        server.addBroadcast(target.id, 1, server.baseUrl() + "pages/a.html", "初雪", "雪落下来的时候", null);
        // The camera side is saved before the call, so the test can check the outgoing call
        // flipped it once.
        SingleCallActivity.isFirstSwitch = true;
        boolean frontCamera = client.isFrontCamera();
        openHome();
        RecyclerView grid = showPage(0);
        waitFor(() -> texts(grid).contains("小雪"));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = started(home);
        final MatchingActivity call;
        final View root;
        // The server answers under its lock: held here, the target's link comes after the call connects.
        synchronized (server) {
            // Launched inside the lock, so the outgoing state below is seen before any of the
            // target's link data arrives.
            call = launch(MatchingActivity.class, intent);
            root = call.getWindow().getDecorView();

            // Outgoing: the target, the local video, the camera switched once; no voice page covers them.
            idle();
            assertNull(call.getSupportFragmentManager().findFragmentById(R.id.matching_layout));
            assertTrue(texts(root).containsAll(Arrays.asList("小雪", "22")));
            assertEquals(View.VISIBLE, call.findViewById(R.id.rc_voip_user_sex).getVisibility());
            // The local camera preview is a SurfaceView held as the large preview's first child.
            assertTrue(((FrameLayout) call.findViewById(R.id.rc_voip_call_large_preview)).getChildAt(0) instanceof SurfaceView);
            assertNotEquals(frontCamera, client.isFrontCamera());

            // Connected: the remote video fills the screen; a tap shows the controls and the target's broadcast.
            client.remoteAccept();
            // The small preview becoming visible marks the connected state.
            waitFor(() -> call.findViewById(R.id.rc_voip_call_small_preview).getVisibility() == View.VISIBLE);
            click(call.findViewById(R.id.rc_voip_call_large_preview));
        }
        // After the lock is released, the held answers go out; both image views must get a tag
        // before the check goes on.
        waitFor(() -> call.findViewById(R.id.rc_voip_user_portrait).getTag() != null
                && call.findViewById(R.id.rc_user_icons_iv).getTag() != null);
        waitFor(() -> texts(root).contains("雪落下来的时候"));
        click(call.findViewById(R.id.rc_voip_call_mute));
        assertFalse(client.isLocalAudioEnabled());
        assertTrue(call.findViewById(R.id.rc_voip_call_mute).isSelected());

        // The other side turns to audio: the speaker control and the call's time show.
        client.remoteSwitchToAudio();
        idle();
        assertEquals("对方已切换到语音通话", ShadowToast.getTextOfLatestToast());
        // Switching to audio turns the speaker on; the hands-free button then turns it off.
        assertTrue(client.isSpeakerphoneEnabled());
        click(call.findViewById(R.id.rc_voip_handfree));
        assertFalse(client.isSpeakerphoneEnabled());
        // 3.5 s of looper time shows as 00:03, the part-second being dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(texts(root).contains("00:03"));

        // Hanging up asks first, then ends the call and closes the screen.
        click(withText(root, "挂断"));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(confirm).contains("确认取消通话?"));
        click(withText(confirm, "确定"));
        // One second lets the end of the call run through before the session and the finishing
        // flag are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(client.getCallSession());
        assertTrue(call.isFinishing());
    }

    @Test
    public void anIncomingCallRingsAndIsAnsweredAfterTheDataWarningOrHungUp() throws Exception {
        signedInUser("我", 25);
        ApiServer.User caller = server.addUser("阿山", 1, 30, "广州", null, null);
        // ringIn starts the incoming screen from the application context, so open(app) picks up
        // its intent.
        RongCallKit.ringIn(app, String.valueOf(caller.id), RongCallCommon.CallMediaType.VIDEO, null);
        final MatchingActivity call = open(app);
        View root = call.getWindow().getDecorView();
        idle();
        assertNull(call.getSupportFragmentManager().findFragmentById(R.id.matching_layout));
        assertTrue(texts(root).contains("邀请您进行视频通话"));

        // Off WLAN, answering warns about mobile data first.
        click(withText(root, "接听"));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        click(warning.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> call.findViewById(R.id.rc_voip_call_small_preview).getVisibility() == View.VISIBLE);
        client.remoteHangUp();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());

        // On WLAN there is no warning; hanging up a ringing call ends it at once.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected WIFI network becomes the active one, so the next answer or hang-up meets no
        // data warning.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RongCallKit.ringIn(app, String.valueOf(caller.id), RongCallCommon.CallMediaType.VIDEO, null);
        final MatchingActivity second = open(app);
        // Hanging up while it still rings ends the call with no confirm dialog, unlike the
        // connected call in the first test.
        click(withText(second.getWindow().getDecorView(), "挂断"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(client.getCallSession());
        assertTrue(second.isFinishing());
    }

    @Test
    public void aLinkThatComesBeforeTheCallConnectsShowsOneCardOnceConnected() throws Exception {
        signedInUser("我", 25);
        ApiServer.User target = server.addUser("小雪", 2, 22, "北京", null, null);
        server.addBroadcast(target.id, 1, server.baseUrl() + "pages/a.html", "初雪", "雪落下来的时候", null);
        // The call info is built from the server's answer for the target and handed to the
        // outgoing call.
        CallBasicInfo info = new CallBasicInfo(ApiClient.getApiService().getUser(String.valueOf(target.id)).execute().body().getData());
        RongCallKit.startSingleCall(app, String.valueOf(target.id), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, info);
        MatchingActivity call = open(app);
        View root = call.getWindow().getDecorView();

        ViewGroup cards = (ViewGroup) call.findViewById(R.id.broadcast_layout);
        // A card is added before the call connects, but its text does not show yet.
        waitFor(() -> cards.getChildCount() > 0);
        assertFalse(texts(root).contains("雪落下来的时候"));
        client.remoteAccept();
        idle();
        // Connecting must not add a second card for the same link.
        assertEquals(1, cards.getChildCount());
        click(call.findViewById(R.id.rc_voip_call_large_preview));
        assertTrue(texts(root).contains("雪落下来的时候"));
    }

    @Test
    public void reportingTheOtherUserSendsTheChosenReason() throws Exception {
        signedInUser("我", 25);
        ApiServer.User target = server.addUser("小雪", 2, 22, "北京", null, null);
        CallBasicInfo info = new CallBasicInfo(ApiClient.getApiService().getUser(String.valueOf(target.id)).execute().body().getData());
        RongCallKit.startSingleCall(app, String.valueOf(target.id), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, info);
        MatchingActivity call = open(app);

        click(withText(call.getWindow().getDecorView(), "举报"));
        // The report dialog lists six reasons; index 2 is the one chosen.
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(6, reasons.getAdapter().getCount());
        assertEquals("垃圾广告", reasons.getAdapter().getItem(2).toString());
        shadowOf(reasons).performItemClick(2);
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores exactly one report against the target.
        assertEquals(1, server.count("report", target.id));
    }
}
