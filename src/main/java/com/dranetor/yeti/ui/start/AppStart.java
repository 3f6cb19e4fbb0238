package com.dranetor.yeti.ui.start;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.ui.base.BaseActivity;

/**
 * Start screen activity: the splash content comes from the StartView fragment returned by
 * getRootFragment.
 */
public class AppStart extends BaseActivity {
    @Override
    protected BaseView2 getRootFragment() {
        return createStartView();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(false);
    }

    /**
     * Overridable so a subclass can supply a different StartView.
     */
    protected StartContract.StartView createStartView() {
        return new StartFragment();
    }
}
