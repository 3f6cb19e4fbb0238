/*
 * Drives the voice-recording flow on the matching screen with touch events sent straight to the
 * record button. hold presses the button, writes SOUND into the file the recorder singleton
 * reports as current, waits until the button's progress reaches the wanted seconds and releases
 * it, optionally after dragging left out of the button. The tests then check the toasts for
 * too-short and cancelled takes, the played list, the guide fragment's show-once rule and the
 * voice the server stores after matching.
 */
package com.dranetor.yeti.ui.home.sound_matching;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.ui.home.matching.MatchingAppTest;
import com.dranetor.yeti.ui.home.matching.search.MatchSearchFragment;
import com.dranetor.yeti.util.custom_ui.LrcTextView;
import com.dranetor.yeti.util.custom_ui.sound.AudioRecordButton;
import com.dranetor.yeti.util.custom_ui.sound.AudioRecorder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import apiserver.ApiServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SoundMatchTest extends MatchingAppTest {
    /**
     * Four marker bytes; the upload check compares the stored file with exactly these.
     */
    private static final byte[] SOUND = {1, 2, 3, 4};

    /**
     * Holds the record button until the take reaches the seconds (the microphone writes SOUND),
     * dragging out first when told, and releases it; returns the take's file.
     */
    private File hold(float seconds, boolean dragOut) throws Exception {
        AudioRecordButton button = (AudioRecordButton) matching.findViewById(R.id.sound_recording);
        long down = SystemClock.uptimeMillis();
        // All events share down as their down time; x 10 lies on the button, while x -300 on the
        // move and release lies left of it.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Gives the recorder a second of simulated time to start before its current file is asked
        // for.
        idleFor(1000);
        // Read after the press so it names this take's file, which SOUND then overwrites.
        File take = new File(AudioRecorder.getInstance(app.getCacheDir() + "/voice").getCurrentFilePath());
        Files.write(take.toPath(), SOUND);
        // With seconds 0 this returns at once, giving the too-short toast.
        waitFor(() -> button.getProgress() >= seconds);
        if (dragOut) {
            button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, -300, 10, 0));
        }
        // The release uses the move's x, so a dragged take ends outside the button and is
        // discarded.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, dragOut ? -300 : 10, 10, 0));
        idle();
        return take;
    }

    /**
     * Found by tag; null means the guide is not showing.
     */
    private Fragment guide() {
        return matching.getSupportFragmentManager().findFragmentByTag("GuideFragment");
    }

    @Test
    public void aTakeOfThreeSecondsIsPlayedBackAndUploadedAfterTheGuideShowedOnce() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        server.addPrompt("读一段台词", "你好，很高兴认识你。", "初级", 15, 1);
        server.addPrompt("唱一句歌词", "天空好想下雨，我好想住你隔壁。", "中级", 15, 2);
        openMatching();
        // No voice of one's own yet: a one-time reminder to record.
        waitFor(() -> screen().contains("先录一段声音吧"));

        // The recording view shows the prompt, its lyric and level, and the guide until it has
        // been seen through once (closing it early brings it back next time).
        click(R.id.start_match);
        waitFor(() -> screen().containsAll(Arrays.asList("读一段台词", "初级")));
        assertTrue(((LrcTextView) matching.findViewById(R.id.subtext)).hasLyrics());
        ((DialogFragment) guide()).getDialog().onBackPressed();
        // The guide was closed early by back, so it is gone now but counts as not yet seen.
        idleFor(7000);
        assertNull(guide());
        // Two taps on the blank area leave and reopen the recording view, which is when an unseen
        // guide comes back.
        click(R.id.blank_switching);
        click(R.id.blank_switching);
        assertNotNull(guide());
        // Left to run the full 7000 ms this time, the guide counts as seen, so the next reopening
        // shows none.
        idleFor(7000);
        assertNull(guide());
        click(R.id.blank_switching);
        click(R.id.blank_switching);
        assertNull(guide());
        // change_level moves to the second prompt, whose category 2 is what the server later
        // stores.
        click(R.id.change_level);
        waitFor(() -> screen().containsAll(Arrays.asList("唱一句歌词", "中级")));

        // Too short, or dragged out of the button: no take.
        hold(0, false);
        assertEquals("录音时长不能少于3秒", ShadowToast.getTextOfLatestToast());
        // Long enough but dragged out: no file is left behind.
        File cancelled = hold(3.1f, true);
        assertFalse(cancelled.exists());
        // With no take kept, matching is refused.
        click(R.id.re_recorded);
        assertEquals("先录音再匹配", ShadowToast.getTextOfLatestToast());

        // A take of three seconds plays back, and again from the microphone picture.
        File take = hold(3.1f, false);
        assertEquals("语音录制成功，可点击话筒播放", ShadowToast.getTextOfLatestToast());
        // played holds one data source per playback, here only this take's path.
        assertEquals(Arrays.asList(DataSource.toDataSource(take.getPath())), played);
        click(R.id.pic);
        // The microphone picture replays the same take.
        assertEquals(2, played.size());

        // Matching uploads it as one's voice, then searches.
        click(R.id.re_recorded);
        waitFor(() -> matching.getSupportFragmentManager().findFragmentById(R.id.matching_layout) instanceof MatchSearchFragment);
        // The held time is stored in whole seconds, 3 for a take held to at least 3.1.
        assertEquals(3, server.user(me.id).voiceTime);
        assertEquals(2, server.user(me.id).voiceCategory);
        Request stored = new Request.Builder().url(server.user(me.id).voiceUrl).build();
        // Fetches voiceUrl with a plain OkHttp client and compares bytes, so the file written
        // during hold is what was uploaded.
        assertArrayEquals(SOUND, new OkHttpClient().newCall(stored).execute().body().bytes());
    }

    @Test
    public void withNoPromptATakeFromTheBlankAreaIsKeptAndFoundAgain() throws Exception {
        signedInUser("我", 25);
        openMatching();
        // Also waits for the HTTP client to have no calls in flight, so the screen's startup
        // requests have finished before the blank area is tapped.
        waitFor(() -> screen().contains("先录一段声音吧") && ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0);

        // The blank area opens the recording view anyway: a take there is kept, and found again.
        click(R.id.blank_switching);
        hold(3.1f, false);
        assertEquals("语音录制成功，可点击话筒播放", ShadowToast.getTextOfLatestToast());
        // Leaving and reopening the recording view must find the kept take and show the recording
        // view again.
        click(R.id.blank_switching);
        click(R.id.blank_switching);
        assertTrue(shown(R.id.recording));
    }
}
