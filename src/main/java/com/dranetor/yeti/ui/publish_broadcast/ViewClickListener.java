package com.dranetor.yeti.ui.publish_broadcast;

import android.view.View;

import com.dranetor.yeti.ui.base.TitleDialog;

/**
 * Dialog listener that passes each click to PublishBroadcastFragment.resetEditState along
 * with the fragment it was created for.
 */
final class ViewClickListener implements TitleDialog.TitleDialogListener {
  private final PublishBroadcastFragment fragment;

  private ViewClickListener(PublishBroadcastFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.resetEditState(v);
  }

  public static TitleDialog.TitleDialogListener create(PublishBroadcastFragment fragment) {
    return new ViewClickListener(fragment);
  }
}
