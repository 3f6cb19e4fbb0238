/*
 * Covers the sign-in screen: third-party sign-in whose account comes from the umeng.* system
 * properties, the demo account, the age step and the agreement link. openSignIn grants the camera
 * permission and launches LoginActivity before each test, and forgetAccount clears the properties
 * after, so an account set in one test never carries into the next. A new account lands on
 * PerfectAgeFragment in the fragment container, while a known uid goes straight to HomeActivity
 * and finishes the sign-in screen. top reads the current page, and most tests wait on its class.
 */
package com.dranetor.yeti.ui.login;

import android.Manifest;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dranetor.yeti.AppTest;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.login.perfect_age.PerfectAgeFragment;
import com.dranetor.yeti.ui.web.WebActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.weigan.loopview.LoopView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {
    private LoginActivity login;

    @Before
    public void openSignIn() {
        // Granted before the activity launches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        login = launch(LoginActivity.class, null);
    }

    @After
    public void forgetAccount() {
        System.clearProperty("umeng.uid");
        System.clearProperty("umeng.name");
        System.clearProperty("umeng.gender");
    }

    private Fragment top() {
        // The page now in the container; waiting on its class shows which step is up.
        return login.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void weChatSignInOfANewUserAsksForTheAge() throws Exception {
        System.setProperty("umeng.uid", "wx-1");
        System.setProperty("umeng.name", "小明");
        // The gender is given as text and saved as 2, as asserted below.
        System.setProperty("umeng.gender", "女");
        login.findViewById(R.id.wechat_login).performClick();

        waitFor(() -> top() instanceof PerfectAgeFragment);
        assertEquals("小明", UserManager.getCurrentUser().getName());
        assertEquals(2, UserManager.getCurrentUser().getSex());
        // A token must exist once sign-in returns.
        assertNotNull(UserManager.getToken());
        assertTrue(texts(top().getView()).contains("小明"));
    }

    @Test
    public void knownUsersGoHomeAndTheOtherButtonsDoWhatTheySay() throws Exception {
        ApiServer.User known = server.addUser("老用户", 1, 30, "北京", null, null);
        // Reusing the seeded user's uid signs in as that existing user, who already has an age and
        // so goes home.
        System.setProperty("umeng.uid", known.uid);
        login.findViewById(R.id.wechat_login).performClick();
        follow(login, HomeActivity.class);
        assertEquals(30, UserManager.getCurrentUser().getAge());
        assertTrue(login.isFinishing());

        LoginActivity again = launch(LoginActivity.class, null);
        // Twitter is not offered; only a message appears.
        again.findViewById(R.id.twitter_login).performClick();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("暂不提供该服务"));

        // A new uid through another platform makes a new account, checked by its id differing from
        // the known one.
        System.setProperty("umeng.uid", "weibo-1");
        again.findViewById(R.id.weibo_login_tv).performClick();
        waitFor(() -> again.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof PerfectAgeFragment);
        assertTrue(UserManager.getUserId() != known.id);

        LoginActivity third = launch(LoginActivity.class, null);
        // Cleared after launch and before the Facebook click, so this sign-in has no uid and is
        // reported as cancelled.
        System.clearProperty("umeng.uid");
        third.findViewById(R.id.fb_login).performClick();
        waitFor(() -> texts(third.getWindow().getDecorView()).contains("FACEBOOK取消登录"));

        third.findViewById(R.id.user_agreement).performClick();
        // The agreement opens WebActivity with a Broadcast pointing at the server's agreement
        // page.
        Broadcast page = follow(third, WebActivity.class).getIntent().getParcelableExtra("extra_broadcast");
        assertEquals(server.baseUrl() + "pages/user_agreement.html", page.getUrl());
    }

    @Test
    public void sdkErrorsWithoutDetailAreShownAndGivenGendersKept() throws Exception {
        // Built by hand over the current LoginFragment so onError and login can be called
        // directly.
        LoginPresenterImpl presenter = new LoginPresenterImpl(login, (LoginFragment) top());
        // The exception carries no message; the shown text must still name the platform.
        presenter.onError(SHARE_MEDIA.WEIXIN, 0, new RuntimeException());
        waitFor(() -> texts(login.getWindow().getDecorView()).contains("WEIXIN登录失败,"));

        // Gender 2 passed straight in must be kept on the saved user.
        presenter.login("wechat", "wx-2", "小红", "", 2);
        waitFor(() -> top() instanceof PerfectAgeFragment);
        assertEquals(2, UserManager.getCurrentUser().getSex());
    }

    @Test
    public void theDemoAccountKeepsOneIdentity() throws Exception {
        login.findViewById(R.id.demo_account).performClick();
        waitFor(() -> top() instanceof PerfectAgeFragment);
        int first = UserManager.getUserId();

        // A second demo sign-in from a fresh screen must give the same id and the name "test".
        LoginActivity again = launch(LoginActivity.class, null);
        again.findViewById(R.id.demo_account).performClick();
        waitFor(() -> again.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof PerfectAgeFragment);
        assertEquals(first, UserManager.getUserId());
        assertEquals("test", UserManager.getCurrentUser().getName());
    }

    @Test
    public void theAgeWheelPicksTheAgeThatIsSaved() throws Exception {
        login.findViewById(R.id.demo_account).performClick();
        waitFor(() -> top() instanceof PerfectAgeFragment);
        View page = top().getView();
        LoopView wheel = page.findViewById(R.id.age_slide);
        TextView label = page.findViewById(R.id.user_age);
        // The wheel starts at 18.
        assertEquals("18", label.getText().toString());

        // Waits for layout so the drag distance, computed from the height, is not zero.
        waitFor(() -> wheel.getHeight() > 0);
        // Drags up by seven fifths of the wheel's height, which moves the label from 18 to 25,
        // seven steps.
        drag(wheel, 7 * wheel.getHeight() / 5f);
        assertEquals("25", label.getText().toString());

        page.findViewById(R.id.right_iv).performClick();
        follow(login, HomeActivity.class);
        assertEquals(25, UserManager.getCurrentUser().getAge());
        // The picked age is saved locally and on the server.
        assertEquals(25, server.user(UserManager.getUserId()).age);
        assertTrue(login.isFinishing());
    }

    @Test
    public void backFromTheAgeStepReturnsToSignIn() throws Exception {
        login.findViewById(R.id.demo_account).performClick();
        waitFor(() -> top() instanceof PerfectAgeFragment);
        // Back from the age step returns to the sign-in fragment, visible again.
        top().getView().findViewById(R.id.back_iv).performClick();
        waitFor(() -> top() instanceof LoginFragment && top().isVisible());
    }

    /**
     * Sends down at the view's centre, a move halfway and up at the full distance, 50 ms apart;
     * for height 500 and up 700, y goes 250, -100, -450.
     */
    private static void drag(View view, float up) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - up / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - up, 0));
    }
}
