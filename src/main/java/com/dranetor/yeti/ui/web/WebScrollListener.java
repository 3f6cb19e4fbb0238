/*
 * Passes each scroll change from YeWebView to WebFragment.onScrollChanged with the four offsets in
 * the same order. The fragment compares the old and new top offsets to show or hide its close
 * button.
 */
package com.dranetor.yeti.ui.web;

import com.dranetor.yeti.util.custom_ui.YeWebView;

final class WebScrollListener implements YeWebView.ScrollChangeListener {
    private final WebFragment fragment;

    private WebScrollListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    public static YeWebView.ScrollChangeListener create(WebFragment fragment) {
        return new WebScrollListener(fragment);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        fragment.onScrollChanged(l, t, oldl, oldt);
    }
}
