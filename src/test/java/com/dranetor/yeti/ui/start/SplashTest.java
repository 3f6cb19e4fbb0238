/*
 * Drives the start screen through Robolectric. When the camera permission is missing, the screen
 * asks for it and, whatever the answer, hands over to sign-in and finishes itself. With the
 * permission already held, the stored session picks the next screen. A user with a non-zero age
 * goes home. A zero age, or a token the server refuses, leads to sign-in.
 */
package com.dranetor.yeti.ui.start;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dranetor.yeti.AppTest;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {

    @Test
    public void notSignedInAsksForTheCameraThenOpensSignIn() throws Exception {
        final AppStart start = launch(AppStart.class, null);
        // The permission request may arrive only after launch returns, so the test polls for it
        // instead of reading it at once.
        waitFor(() -> shadowOf(start).getLastRequestedPermission() != null);

        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The permission is also granted on the application, so any later check the screen makes
        // agrees with the granted result passed in next.
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        follow(start, LoginActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void aDeniedCameraStillOpensSignIn() throws Exception {
        final AppStart start = launch(AppStart.class, null);
        waitFor(() -> shadowOf(start).getLastRequestedPermission() != null);

        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // Nothing is granted on the application here, so the permission stays denied for any check
        // the screen makes afterwards.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        follow(start, LoginActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void signedInUsersGoHomeOnlyWithAnAge() throws Exception {
        // The permission is granted before any launch, so none of the three starts below stops at
        // the request that the first two tests answer by hand.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        signedInUser("有年龄", 25);
        follow(launch(AppStart.class, null), HomeActivity.class);
        assertEquals(25, UserManager.getCurrentUser().getAge());

        // Same flow with an age of 0: a session alone is not enough to go home.
        signedInUser("无年龄", 0);
        follow(launch(AppStart.class, null), LoginActivity.class);

        // A token the server refuses still moves on, to sign-in.
        UserManager.saveToken("stale");
        // The test server keeps only the tokens it issued itself. Every route that needs sign-in
        // answers this one with code 401.
        follow(launch(AppStart.class, null), LoginActivity.class);
        // The refused token stays stored; moving on to sign-in does not clear it.
        assertFalse(UserManager.getToken() == null);
    }
}
