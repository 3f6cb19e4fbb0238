/*
 * Checks the card shown after a matched call has run past a minute: the two users become friends
 * on the server and, when the other side hangs up, LinkSuccessActivity shows her name, age, movie
 * and the prompt questions. The second test builds the card directly from a user fetched through
 * the API and checks it still shows her after the activity is recreated.
 */
package com.dranetor.yeti.ui.link_success;

import android.content.Intent;
import android.view.View;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.ui.home.matching.MatchingAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import apiserver.ApiServer;
import io.rong.calllib.RongCallClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkSuccessTest extends MatchingAppTest {

    @Test
    public void aMatchedCallPastItsMinuteLinksTheUsersAndEndsOnTheirCard() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        me.voiceUrl = server.putFile("me.amr", new byte[]{1});
        ApiServer.User xue = server.addUser("小雪", 2, 22, "北京", null, null);
        xue.profile.put("movie", "霸王别姬");
        server.search(xue.id);
        openMatching();
        waitFor(() -> shown(R.id.share));
        click(R.id.start_match);

        // Matched with no voice to hear, the call goes out after two seconds; she answers.
        waitFor(() -> shown(R.id.match_user_layout));
        idleFor(2000);
        // The started intent is delivered to the existing matching activity through its controller
        // rather than launching a new one.
        controller.newIntent(shadowOf(matching).getNextStartedActivity());
        idle();
        // The other side's answer and, later, hang-up are triggered through RongCallClient.
        RongCallClient.getInstance().remoteAccept();
        // 61000 ms passes the one-minute mark by a second, after which the friendship must appear
        // on the server.
        idleFor(61000);
        waitFor(() -> server.user(me.id).friends.containsKey(xue.id));
        idle();

        // She hangs up: her card shows, and its button closes it.
        RongCallClient.getInstance().remoteHangUp();
        idleFor(1000);
        LinkSuccessActivity success = follow(matching, LinkSuccessActivity.class);
        View card = success.findViewById(R.id.root_view);
        waitFor(() -> texts(card).contains("霸王别姬"));
        assertTrue(texts(card).containsAll(Arrays.asList("小雪", "22", "最近在听什么歌？", "推荐下读过的书", "去过哪里旅行？")));
        // Her friend list holds exactly one entry, so the link was added once.
        assertEquals(1, server.user(xue.id).friends.size());
        success.findViewById(R.id.button).performClick();
        // The card's button finishes the activity.
        assertTrue(success.isFinishing());
    }

    @Test
    public void theCardKeepsItsUserWhenTurned() throws Exception {
        signedInUser("我", 25);
        ApiServer.User xue = server.addUser("小雪", 2, 22, "北京", null, null);
        xue.profile.put("movie", "霸王别姬");
        // The user is fetched through the API and passed as the parcelable "extra_user", as the
        // card expects.
        Intent intent = new Intent(app, LinkSuccessActivity.class).putExtra("extra_user",
                ApiClient.getApiService().getUser(String.valueOf(xue.id)).execute().body().getData());
        ActivityController<LinkSuccessActivity> card = Robolectric.buildActivity(LinkSuccessActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity, so the card must rebuild its user from the
        // intent or saved state.
        card.recreate();
        View root = card.get().findViewById(R.id.root_view);
        waitFor(() -> texts(root).containsAll(Arrays.asList("小雪", "22", "霸王别姬")));
        card.pause().stop().destroy();
    }
}
