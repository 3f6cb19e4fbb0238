package com.dranetor.yeti.ui.callstart;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dranetor.yeti.AppTest;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;
import io.rong.callkit.RongCallKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallStartTest extends AppTest {
    private ApiService api;

    private User signIn(String name) throws Exception {
        signedInUser(name, 25);
        api = ApiClient.getApiService();
        User me = api.getCurrentUser().execute().body().getData();
        UserManager.saveUser(me);
        return me;
    }

    private User user(int id) throws Exception {
        return api.getUser(String.valueOf(id)).execute().body().getData();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private CallStartActivity openCard(User target, boolean missedCall) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallStartActivity.class)
                .putExtra("extra_user", target)
                .putExtra("extra_send_miss_call_read", missedCall)
                .putExtra("extra_send_miss_call_read_target_id", target.getId());
        return launch(CallStartActivity.class, intent);
    }

    @Test
    public void theCardShowsTheFriendSendsTheCommentThenPlacesTheCall() throws Exception {
        User me = signIn("我");
        ApiServer.User friend = server.addUser("小雪", 2, 22, "北京", null, null);
        ApiServer.Broadcast link = server.addBroadcast(friend.id, 1, "http://example.com/a", "初雪", "雪落下来的时候", null);
        server.addMissedCall(friend.id, me.getId());

        final CallStartActivity card = openCard(user(friend.id), true);
        final View root = card.findViewById(R.id.fragment_container);
        waitFor(() -> texts(root).contains("雪落下来的时候") && api.getMissedVideos(1).execute().body().getData().isEmpty());
        List<String> shown = texts(root);
        assertTrue(shown.containsAll(java.util.Arrays.asList("小雪", "22", "北京", "我")));

        // Share the card to WeChat.
        click(card.findViewById(R.id.right_iv));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("初雪"));
        click(dialog.findViewById(R.id.share_wx));
        ShareAction shared = ShareAction.getShared().get(ShareAction.getShared().size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertNotNull(shared.getMedia().getBitmap());
        assertTrue(!dialog.isShowing());

        ((EditText) card.findViewById(R.id.common_content_edt)).setText("你好");
        click(card.findViewById(R.id.rc_voip_call_iv));
        final Intent[] call = new Intent[1];
        waitFor(() -> (call[0] = shadowOf(card).getNextStartedActivity()) != null);
        assertEquals(RongCallKit.ACTION_SINGLE_VIDEO, call[0].getAction());
        assertEquals(String.valueOf(friend.id), call[0].getStringExtra("targetId"));
        assertEquals(1, server.count("comment", friend.id));
    }

    @Test
    public void callingOneselfOrAUserWhoTakesNoCallsIsRefused() throws Exception {
        User me = signIn("我");
        CallStartActivity card = openCard(me, false);
        click(card.findViewById(R.id.rc_voip_call_iv));
        assertEquals("不能跟自己通话", ShadowToast.getTextOfLatestToast());

        ApiServer.User quiet = server.addUser("安静", 1, 30, "上海", null, null);
        quiet.canCall = 0;
        card = openCard(user(quiet.id), false);
        click(card.findViewById(R.id.rc_voip_call_iv));
        assertEquals("对方暂不接受视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
        assertEquals(0, server.count("comment", quiet.id));

        click(card.findViewById(R.id.back_iv));
        assertTrue(card.isFinishing());
    }
}
