package com.dranetor.yeti.ui.publish_broadcast;

import android.view.View;

/**
 * Passes every layout change to the fragment's onLayoutChange, with all eight bounds in
 * the same order they are received.
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
  private final PublishBroadcastFragment fragment;

  private LayoutChangeListener(PublishBroadcastFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {
    fragment.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight,
        oldBottom);
  }

  public static View.OnLayoutChangeListener create(PublishBroadcastFragment fragment) {
    return new LayoutChangeListener(fragment);
  }
}
