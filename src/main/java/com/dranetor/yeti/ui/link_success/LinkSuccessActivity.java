package com.dranetor.yeti.ui.link_success;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.ui.base.BaseActivity;

public class LinkSuccessActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(false);

    }


    /**
     * Returns null, so getPresenter yields no presenter unless a subclass overrides this.
     */
    protected LinkSuccessContract.View2 createLinkPresenter() {
        return null;
    }

    @Override
    protected BaseView2 getPresenter() {
        return createLinkPresenter();
    }

    /**
     * Closes only this activity.
     */
    public void onCloseClick(View v) {
        finish();

    }


}
