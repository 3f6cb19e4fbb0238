/*
 * Sends a long press on the web view to WebFragment.showSaveImageDialog and returns its result,
 * which is always true, so every long press counts as handled.
 */
package com.dranetor.yeti.ui.web;

import android.view.View;

final class WebLongClickListener implements View.OnLongClickListener{

    private final WebFragment fragment;

    private WebLongClickListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnLongClickListener create(WebFragment fragment) {
        return new WebLongClickListener(fragment);
    }

    @Override
    public boolean onLongClick(View v) {
        return fragment.showSaveImageDialog(v);
    }
}
