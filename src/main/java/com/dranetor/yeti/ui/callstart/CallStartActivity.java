/*
 * Hosts the call-start screen: the base activity gets its root view from getRootFragment, which
 * createView builds from the launching intent's extras. Touches on edit texts are reported back
 * through the registered listener and close the soft keyboard.
 */
package com.dranetor.yeti.ui.callstart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.base.BaseActivity;
import com.dranetor.yeti.util.ViewUtils2;

public class CallStartActivity extends BaseActivity implements BaseActivity.EditTextTouchListener {

    @Override
    protected BaseView2 getRootFragment() {
        return createView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(false);
        setTouchListener(this);
    }

    protected CallStartContract.View2 createView() {
        // Missing extras fall back to a null user and broadcast, false and 0. The fragment's
        // buildPresenter reads the same four keys back out of its arguments.
        User user = getIntent().getParcelableExtra("extra_user");
        Broadcast broadcast = getIntent().getParcelableExtra("extra_broadcast");
        boolean sendMissCallRead = getIntent().getBooleanExtra("extra_send_miss_call_read", false);
        int missCallReadTargetId = getIntent().getIntExtra("extra_send_miss_call_read_target_id", 0);

        return CallStartFragment.newInstance(user, broadcast, sendMissCallRead, missCallReadTargetId);
    }

    @Override
    public void onEditTextTouched(EditText et) {
        ViewUtils2.hideKeyboard(et);
    }
}
