/*
 * Routes each click on any view it is set on to updateOriginalIcon of one fragment, passing the
 * clicked view; instances come only from create, since the constructor is private.
 */
package com.dranetor.yeti.ui.publish_broadcast;

import android.view.View;

/**
 * Forwards clicks to PublishBroadcastFragment.updateOriginalIcon with the fragment captured at
 * creation.
 */
final class ClickListener implements View.OnClickListener {
  private final PublishBroadcastFragment fragment;

  private ClickListener(PublishBroadcastFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.updateOriginalIcon(v);
  }

  public static View.OnClickListener create(PublishBroadcastFragment fragment) {
    return new ClickListener(fragment);
  }
}
