/*
 * Tests the call card, CallStartActivity, which shows a target user with their broadcast and lets
 * the signed-in user share it, leave a comment and start a video call. One test reaches the card
 * from a feed row and checks sharing, the comment stored on the server and the call intent for
 * RongCallKit. The other opens cards directly with openCard. It covers the missed-call path, which
 * loads the broadcast and marks the call read, keeping the user across recreation, and calls
 * refused for oneself or for a user who accepts none.
 */
package com.dranetor.yeti.ui.callstart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.home.HomeAppTest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;
import io.rong.callkit.RongCallKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallStartTest extends HomeAppTest {

    @Test
    public void aFeedRowOpensTheCardWhichSharesThenSendsTheCommentAndCalls() throws Exception {
        signedInUser("我", 25);
        ApiServer.User friend = server.addUser("小雪", 2, 22, "北京", null, null);
        ApiServer.Broadcast link = server.addBroadcast(friend.id, 2, server.baseUrl() + "pages/a.html", "初雪",
                "雪落下来的时候", null);
        openHome();
        RecyclerView feed = showPage(2);
        waitFor(() -> texts(feed).contains("初雪"));
        // Clicks the row itself at position 1, the only broadcast after the header.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        final CallStartActivity card = follow(home, CallStartActivity.class);
        View root = card.findViewById(R.id.fragment_container);
        // The card shows the author's details, the broadcast text and the signed-in user's name.
        assertTrue(texts(root).containsAll(Arrays.asList("小雪", "22", "北京", "雪落下来的时候", "我")));

        // Share the card to WeChat moments.
        click(card.findViewById(R.id.right_iv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("初雪", "小雪", "我")));
        click(dialog.findViewById(R.id.share_circle));
        List<ShareAction> shared = ShareAction.getShared();
        // The last entry of ShareAction.getShared is the share just made; it must carry an image
        // bitmap, and the dialog must close afterwards.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.get(shared.size() - 1).getPlatform());
        assertNotNull(shared.get(shared.size() - 1).getMedia().getBitmap());
        assertFalse(dialog.isShowing());

        ((EditText) card.findViewById(R.id.common_content_edt)).setText("你好");
        click(card.findViewById(R.id.rc_voip_call_iv));
        final Intent[] call = new Intent[1];
        // The assignment inside the condition keeps the first activity found; the test polls
        // because the intent may be started only after work off the main thread.
        waitFor(() -> (call[0] = shadowOf(card).getNextStartedActivity()) != null);
        assertEquals(RongCallKit.ACTION_SINGLE_VIDEO, call[0].getAction());
        assertEquals(String.valueOf(friend.id), call[0].getStringExtra("targetId"));
        assertEquals(1, server.count("comment", friend.id));
    }

    @Test
    public void aMissedCallsCardLoadsTheBroadcastAndMarksItReadAndRefusesWhatCantBeCalled() throws Exception {
        ApiServer.User meOnServer = signedInUser("我", 25);
        ApiService api = ApiClient.getApiService();
        // A local copy of the signed-in profile, used further down to open a card on oneself.
        User me = api.getCurrentUser().execute().body().getData();
        UserManager.saveUser(me);
        ApiServer.User caller = server.addUser("小雪", 2, 22, "北京", null, null);
        server.addBroadcast(caller.id, 1, server.baseUrl() + "pages/a.html", "初雪", "雪落下来的时候", null);
        server.addMissedCall(caller.id, meOnServer.id);

        // As the missed-calls row opens it: no broadcast, and the missed call to mark read.
        CallStartActivity card = openCard(api.getUser(String.valueOf(caller.id)).execute().body().getData(), true);
        View root = card.findViewById(R.id.fragment_container);
        waitFor(() -> texts(root).contains("雪落下来的时候") && api.getMissedVideos(1).execute().body().getData().isEmpty());

        // Turned, the card keeps its user.
        ActivityController<CallStartActivity> turned = Robolectric.buildActivity(CallStartActivity.class,
                card.getIntent()).setup().recreate();
        assertTrue(texts(turned.get().findViewById(R.id.fragment_container)).containsAll(Arrays.asList("小雪", "22")));
        turned.pause().stop().destroy();

        card = openCard(me, false);
        click(card.findViewById(R.id.rc_voip_call_iv));
        assertEquals("不能跟自己通话", ShadowToast.getTextOfLatestToast());

        ApiServer.User quiet = server.addUser("安静", 1, 30, "上海", null, null);
        // Changed on the server's record before the profile is fetched, so the fetched User
        // carries the changed value.
        quiet.canCall = 0;
        card = openCard(api.getUser(String.valueOf(quiet.id)).execute().body().getData(), false);
        click(card.findViewById(R.id.rc_voip_call_iv));
        assertEquals("对方暂不接受视频", ShadowToast.getTextOfLatestToast());
        // A refused call starts no activity.
        assertNull(shadowOf(card).getNextStartedActivity());

        click(card.findViewById(R.id.back_iv));
        assertTrue(card.isFinishing());
    }

    /**
     * Builds the card's intent with the target as a parcel, the missed-call flag and the target id
     * used to mark the call read. It is launched through launch, so teardown destroys it.
     */
    private CallStartActivity openCard(User target, boolean missedCall) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallStartActivity.class)
                .putExtra("extra_user", target)
                .putExtra("extra_send_miss_call_read", missedCall)
                .putExtra("extra_send_miss_call_read_target_id", target.getId());
        return launch(CallStartActivity.class, intent);
    }
}
