/*
 * Hosts the broadcast publishing screen: the camera-based parent activity takes its root view from
 * the overridable newFragment, and ButterKnife binds this activity only after the base onCreated
 * has run.
 */
package com.dranetor.yeti.ui.publish_broadcast;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.ui.base.CameraActivity;

public class PublishBroadcastActivity extends CameraActivity {

    @Override
    protected BaseView2 getRootFragment() {
        return newFragment();
    }

    protected PublishContract.PublishView newFragment() {
        return new PublishBroadcastFragment();
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        ButterKnife.bind(this);
    }
}
