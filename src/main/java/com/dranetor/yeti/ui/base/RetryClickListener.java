/*
 * Click listener holding a BaseActivity; each click passes the clicked view to that activity's
 * showShareDialog.
 */
package com.dranetor.yeti.ui.base;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    private RetryClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so create is the only way to get one.
     */
    public static View.OnClickListener create(BaseActivity activity) {
        return new RetryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.showShareDialog(view);
    }
}
