/*
 * Gives matching tests a shared device setup and helpers. Before each test it grants permissions,
 * stops animators and installs a fake media info provider. openMatching launches MatchingActivity
 * from the intent home starts and makes it the top task. After each test, the activity is torn
 * down if it is still alive. The id-based click, shown and screen helpers read the matching field,
 * so openMatching must run first.
 */
package com.dranetor.yeti.ui.home.matching;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dranetor.yeti.R;
import com.dranetor.yeti.ui.home.HomeAppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the matching entry from home (its 匹配 button). The device here: permissions granted,
 * animators off (the endless search ripple would run the clock on), the matching screen on top of
 * the task while it runs, and a media player that plays any source for three seconds, noting what
 * it was given.
 */
public abstract class MatchingAppTest extends HomeAppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every data source handed to the media player, in order; tests compare it against the voices
     * they expect to be played.
     */
    protected final List<DataSource> played = new ArrayList<>();
    protected ActivityController<MatchingActivity> controller;
    protected MatchingActivity matching;

    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ValueAnimator.setDurationScale(0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Duration 3000 ms and no preparation delay, for every source.
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
    }

    @After
    public void endMatching() {
        // Only a screen that was opened and is still alive is taken down, so tests that never
        // opened it, or that ended it, skip this.
        if (controller != null && !matching.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected MatchingActivity openMatching() throws Exception {
        if (home == null) {
            openHome();
        }
        home.findViewById(R.id.home_matching).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup takes the activity through create, start and resume, so it is on screen before any
        // click.
        controller = Robolectric.buildActivity(MatchingActivity.class, intent).setup();
        matching = controller.get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MatchingActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        idle();
        return matching;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void click(int id) {
        matching.findViewById(id).performClick();
        idle();
    }

    protected boolean shown(int id) {
        View view = matching.findViewById(id);
        // Null-safe; isShown also needs every ancestor visible, so a view inside a hidden layout
        // counts as not shown.
        return view != null && view.isShown();
    }

    protected List<String> screen() {
        return texts(matching.getWindow().getDecorView());
    }
}
