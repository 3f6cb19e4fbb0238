package com.dranetor.yeti.ui.home;

import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.ui.base.BaseActivity;

/**
 * The home screen, where splash, sign-in and age land.
 */
public class HomeActivity extends BaseActivity {
    @Override
    protected BaseView2 getPresenter() {
        return null;
    }
}
