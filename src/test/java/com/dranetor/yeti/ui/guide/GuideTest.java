/*
 * Checks that GuideFragment, a dialog that steps through hints on timers, still finishes when its
 * host is recreated or stopped during its last hint. The test moves the main looper's clock by
 * hand; after 4.5 seconds the guide is on its last hint. Finishing stores "true" under
 * extra_has_guide_recording and removes the fragment.
 */
package com.dranetor.yeti.ui.guide;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.dranetor.yeti.AppTest;
import com.dranetor.yeti.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GuideTest extends AppTest {

    private static void idleFor(long millis) {
        // Advances the main looper's clock and runs whatever falls due, so timed steps run without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aGuideTurnedOrLeftOnItsLastHintEndsQuietly() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new GuideFragment().show(host.get().getSupportFragmentManager(), "GuideFragment");
        idleFor(4500);

        // Turned on its last hint: the guide shown again runs to its end; the first one's last
        // step passes without touching its views or its dismissed self.
        host.recreate();
        idleFor(2000);
        // Two seconds after recreation the restored guide is not done, and the first guide's
        // pending step must not have stored completion.
        assertEquals("", PreferenceUtils.getString("extra_has_guide_recording", ""));
        idleFor(4500);
        assertEquals("true", PreferenceUtils.getString("extra_has_guide_recording", ""));
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("GuideFragment"));

        // Left for another app on its last hint: it still ends, once its state is saved.
        PreferenceUtils.putString("extra_has_guide_recording", "");
        new GuideFragment().show(host.get().getSupportFragmentManager(), "GuideFragment");
        idleFor(4500);
        // State is saved before stop, so the guide has to end after onSaveInstanceState.
        host.pause().saveInstanceState(new Bundle()).stop();
        idleFor(2000);
        assertEquals("true", PreferenceUtils.getString("extra_has_guide_recording", ""));
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("GuideFragment"));
    }
}
