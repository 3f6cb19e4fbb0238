package com.dranetor.yeti.ui.publish_broadcast;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every caller. Clicks go to
 * dismissDialog.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
  private static final DialogDismissListener INSTANCE = new DialogDismissListener();

  private DialogDismissListener() {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    PublishBroadcastFragment.dismissDialog(dialog, which);
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }
}
