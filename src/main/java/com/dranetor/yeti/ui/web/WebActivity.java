/*
 * Hosts a WebFragment as its root view, built from the Broadcast parcelled under "extra_broadcast"
 * in the launching intent, which the fragment then requires. After the base setup, the status bar
 * is made translucent in light mode and the window pixel format is set to translucent.
 */
package com.dranetor.yeti.ui.web;

import android.graphics.PixelFormat;
import android.os.Bundle;

import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.ui.base.BaseActivity;
import com.dranetor.yeti.util.StatusBarUtils;

public class WebActivity extends BaseActivity {

    @Override
    protected BaseView2 getRootFragment() {
        return createFragment();
    }

    protected WebContract.WebPageView createFragment() {
        Broadcast b = getIntent().getParcelableExtra("extra_broadcast");
        return WebFragment.newInstance(b);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setLightMode(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }
}
