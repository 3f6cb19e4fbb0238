package com.dranetor.yeti.ui.link_success;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.base.BaseActivity;

public class LinkSuccessActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(false);

    }


    /**
     * The matched user's card (extra_user). The card's age is the user's own; the friend count
     * (extra_friend_count) is not shown.
     */
    protected LinkSuccessContract.View2 createView() {
        User user = getIntent().getParcelableExtra("extra_user");
        return LinkSuccessFragment.newInstance(user, user.getAge());
    }

    @Override
    protected BaseView2 getRootFragment() {
        return createView();
    }

    /**
     * Closes only this activity.
     */
    public void onCloseClick(View v) {
        finish();

    }


}
