/*
 * Hosts the login screen: the activity supplies a LoginFragment as its root view, sets the enter
 * and exit animations, and forwards activity results to UMShareAPI so that third-party
 * authorization started from the fragment can finish.
 */
package com.dranetor.yeti.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.ui.base.CameraActivity;
import com.umeng.socialize.UMShareAPI;

public class LoginActivity extends CameraActivity {
    @Override
    protected BaseView2 getRootFragment() {
        // Delegates to createFragment, so a subclass can supply a different login view by
        // overriding that one method.
        return createFragment();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransitionAnimations(R.anim.next_in, R.anim.next_out, R.anim.quit_in, R.anim.quit_out);
    }

    protected LoginContract.LoginView createFragment() {
        return new LoginFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Third-party sign-in returns through this activity result, and the SDK needs it forwarded
        // so the presenter's UMAuthListener callbacks can be delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
