/*
 * Gives each test a freshly started server and sets its base URL as a system property for
 * ApiClient. After every test it tears down in a fixed order: drain the main looper, destroy every
 * activity still alive that was started through launch or follow, drain again, stop the server,
 * clear the property. Tests drive the UI by launching activities and following the intents they
 * start. They poll with waitFor, which keeps running the main looper because server answers arrive
 * from other threads. texts flattens a view tree into the strings that assertions compare.
 */
package com.dranetor.yeti;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.session.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh API stand-in server for each test, the app pointed at it, and
 * helpers to wait for the main thread and to follow started activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Replaced before each test, so a reference kept from an earlier test points at a stopped
     * server.
     */
    protected ApiServer server;
    /**
     * Every controller created through launch, in launch order. Activities built directly with
     * Robolectric.buildActivity are not in this list, and the test that builds them must destroy
     * them itself.
     */
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        // The URL comes from the server that was just started, so the property can only be set
        // after start returns.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
    }

    @After
    public void stopServer() {
        // Pending main-thread work (such as ButterKnife re-enabling clicks) runs before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // The launched activities end, so none of them (or the app-wide state they keep, such as
        // bus subscriptions) lives on into the next test.
        for (ActivityController<?> each : launched) {
            // Activities that are already destroyed are skipped, so each one is torn down only
            // once.
            if (!each.get().isDestroyed()) {
                each.pause().stop().destroy();
            }
        }
        // The destroy calls can post work of their own; idling again runs it while the server is
        // still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // Cleared so that no URL is left over for the next test or the next test class.
        System.clearProperty(ApiClient.BASE_URL_SETTING);
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is in real time, because the answers being waited for come over real
        // connections from the server.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round first runs what the main thread has queued, such as callbacks that
            // deliver server answers, and only then checks the condition on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short pause lets background threads make progress; a condition that never holds
            // costs about ten seconds and then fails the test.
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /** Clicks the view and runs what the click posted. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs the app in as a new server user of the given age.
     */
    protected ApiServer.User signedInUser(String name, int age) throws Exception {
        ApiServer.User user = server.addUser(name, 1, age, "上海", null, null);
        // The token is saved first because getCurrentUser needs it; the profile it returns is then
        // stored as the signed-in user.
        UserManager.saveToken(server.signIn(user.id));
        // execute runs the call synchronously on the test thread; a failed call with no body ends
        // here with a NullPointerException.
        UserManager.saveUser(ApiClient.getApiService().getCurrentUser().execute().body().getData());
        return user;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible. A null
        // intent lets Robolectric build a default one.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        launched.add(controller);
        return controller.setup().get();
    }

    /**
     * Waits for the activity to start another one and launches that one.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(final Activity from, Class<T> expected) throws Exception {
        // A one-element array, because the anonymous Callable can only capture effectively final
        // locals and still has to hand back the intent it finds.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent from the shadow's queue, so only the
                // first activity started after the last read is checked against expected.
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        if (!next[0].getComponent().getClassName().equals(expected.getName())) {
            fail("started " + next[0].getComponent().getClassName() + ", expected " + expected.getName());
        }
        // The captured intent is replayed in a new controller, so the followed activity gets the
        // extras and flags its source set and is registered for teardown.
        return launch(expected, next[0]);
    }

    /**
     * The texts of the visible text views under the view.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view prunes its whole subtree, including children that are themselves
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are collected as well. Texts
        // come in depth-first order, a parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
