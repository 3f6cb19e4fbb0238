/*
 * Walks one user through the voice-match search on the matching screen. It covers starting the
 * search, leaving the queue, and being matched with a user the server puts in the queue. It then
 * checks that user's voice plays before the call starts and tests hanging up. Each step waits on
 * both the screen and the server's record of the user's queue state. Started call intents are fed
 * back into the same activity through the controller.
 */
package com.dranetor.yeti.ui.home.matching;

import android.content.Intent;
import android.view.ViewGroup;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.session.AppSession;
import com.dranetor.yeti.ui.home.sound_matching.SoundMatchFragment;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import apiserver.ApiServer;
import io.rong.callkit.RongCallKit;
import io.rong.calllib.RongCallClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MatchSearchTest extends MatchingAppTest {

    @Test
    public void aSearchMatchesAWaitingUserWhoseVoicePlaysBeforeTheCallAndHangingUpSearchesAgain() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        // Both users get a one-byte voice file and a three-second length.
        me.voiceUrl = server.putFile("me.amr", new byte[]{1});
        me.voiceTime = 3;
        ApiServer.User xue = server.addUser("小雪", 2, 22, "北京", null, null);
        xue.voiceUrl = server.putFile("xue.amr", new byte[]{2});
        xue.voiceTime = 3;
        openMatching();

        // With a voice of one's own, the match button searches: the ripple and the prompt, which
        // changes after a minute. Back leaves the queue.
        waitFor(() -> shown(R.id.share));
        // An answer posted to the voice page as it is left is dropped.
        SoundMatchFragment voicePage = (SoundMatchFragment) matching.getSupportFragmentManager().findFragmentById(R.id.matching_layout);
        matching.findViewById(R.id.start_match).performClick();
        voicePage.postToView(() -> voicePage.showVoice(null));
        idle();
        assertTrue(shown(R.id.play_voice));
        assertTrue(screen().contains("搜寻声缘中"));
        assertTrue(AppSession.isMatching);
        waitFor(() -> server.user(me.id).matching);
        // A minute of looper time switches the search prompt to its continued form.
        idleFor(60000);
        assertTrue(screen().contains("继续搜寻声缘中"));
        click(R.id.back_iv);
        assertFalse(AppSession.isMatching);
        assertTrue(matching.getSupportFragmentManager().findFragmentById(R.id.matching_layout) instanceof SoundMatchFragment);
        waitFor(() -> !server.user(me.id).matching);

        // Someone waits: the search matches them, shows them and plays their voice; when it ends
        // the searcher calls them.
        server.search(xue.id);
        waitFor(() -> shown(R.id.share));
        click(R.id.start_match);
        waitFor(() -> shown(R.id.match_user_layout));
        assertTrue(screen().containsAll(Arrays.asList("小雪", "22")));
        // Only xue's voice reaches the player; the searcher's own is not played here.
        assertEquals(Arrays.asList(DataSource.toDataSource(xue.voiceUrl)), played);
        // The player reports 3000 ms per source, so at 2.1 s no call has started, and by 3.1 s the
        // call intent is out.
        idleFor(2100);
        assertNull(shadowOf(matching).getNextStartedActivity());
        idleFor(1000);
        Intent call = shadowOf(matching).getNextStartedActivity();
        assertEquals(RongCallKit.ACTION_SINGLE_VIDEO, call.getAction());
        // The call intent goes to the same MatchingActivity as a new intent, and the session's
        // target is then xue.
        controller.newIntent(call);
        idle();
        assertEquals(String.valueOf(xue.id), RongCallClient.getInstance().getCallSession().getTargetId());

        // Hanging up on the card ends the call and searches again, once.
        int searches = server.user(me.id).searches;
        click(R.id.rc_voip_call_iv);
        idleFor(1000);
        assertNull(RongCallClient.getInstance().getCallSession());
        assertTrue(shown(R.id.searching_layout) && screen().contains("搜寻声缘中"));
        // Waiting for no running HTTP calls keeps a second search from being in flight when the
        // count is compared.
        waitFor(() -> server.user(me.id).matching && ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(searches + 1, server.user(me.id).searches);

        // Out of the queue and in again: the next match is called once on the same screen.
        click(R.id.back_iv);
        waitFor(() -> !server.user(me.id).matching);
        ApiServer.User shan = server.addUser("阿山", 1, 30, "广州", null, null);
        // shan has no voice set, and 2.1 s of clock is already enough for the call intent.
        server.search(shan.id);
        waitFor(() -> shown(R.id.share));
        click(R.id.start_match);
        waitFor(() -> shown(R.id.match_user_layout));
        idleFor(2100);
        controller.newIntent(shadowOf(matching).getNextStartedActivity());
        idle();
        assertEquals(String.valueOf(shan.id), RongCallClient.getInstance().getCallSession().getTargetId());
        // The reused screen holds one view in the large preview, not one per call.
        assertEquals(1, ((ViewGroup) matching.findViewById(R.id.rc_voip_call_large_preview)).getChildCount());
    }
}
