/*
 * Runs the app end to end in one JVM: it starts and seeds a local ApiServer, points the app's
 * base-URL setting at it, grants the camera, storage and audio permissions, then builds activities
 * one by one and reports the last. Between steps, settle() lets queued and background work finish.
 */
package com.dranetor.yeti;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.ui.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (README): the API stand-in server on this machine (port from the setting
 * yeti.server.port, default 8080, with demo data), then the launcher activity under Robolectric as
 * Android would, following each activity it starts. Prints the activity shown and its visible
 * texts and saves the window as target/screenshot.png (drawn for real with the setting
 * robolectric.graphicsMode=NATIVE, which the README's command gives). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("yeti.server.port", 8080));
        server.seedDemo();
        // Set here so it is in place before any activity is built.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
        // The user accepts the permissions the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through create, start, resume and becoming visible.
        Activity shown = Robolectric.buildActivity(AppStart.class, intent).setup().get();
        settle();
        Intent next;
        // getNextStartedActivity removes each started intent as it returns it, so the loop follows
        // a chain of launches and stops at the first activity that starts none.
        while ((next = shadowOf(shown).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(type, next).setup().get();
            settle();
        }

        View window = shown.getWindow().getDecorView();
        System.out.println("Activity shown: " + shown.getClass().getName());
        System.out.println("Visible texts: " + AppTest.texts(window));
        // The decor view has its size from setup's layout, so the bitmap matches the window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            // Each round advances the main looper's clock by 100 ms and runs what is due, then
            // sleeps 20 ms of real time so other threads can post results; 30 rounds give 3 s of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
