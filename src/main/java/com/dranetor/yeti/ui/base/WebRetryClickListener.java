/*
 * Click listener holding a BaseWebViewActivity; each click passes the clicked view to that
 * activity's onBackClick.
 */
package com.dranetor.yeti.ui.base;

import android.view.View;

final class WebRetryClickListener implements View.OnClickListener {
    private final BaseWebViewActivity activity;

    private WebRetryClickListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so create is the only way to get one.
     */
    public static View.OnClickListener create(BaseWebViewActivity activity) {
        return new WebRetryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClick(view);
    }
}
