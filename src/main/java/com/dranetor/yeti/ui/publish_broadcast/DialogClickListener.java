package com.dranetor.yeti.ui.publish_broadcast;

import android.content.DialogInterface;

/**
 * Carries a string fixed at creation and hands it, together with the dialog and the pressed
 * button, to onShareConfirmed.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
  private final PublishBroadcastFragment fragment;

  private final String extra;

  private DialogClickListener(PublishBroadcastFragment fragment, String extra) {
    this.fragment = fragment;
    this.extra = extra;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.onShareConfirmed(extra, dialog, which);
  }

  public static DialogInterface.OnClickListener create(PublishBroadcastFragment fragment,
      String extra) {
    return new DialogClickListener(fragment, extra);
  }
}
