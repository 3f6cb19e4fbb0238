/*
 * Forwards each click to ScreenShareDialog.onOtherShareClick, which passes the clicked view and
 * flag 5 to the dialog's listener when one is set. Instances are created only through create().
 */
package com.dranetor.yeti.ui.share;

final class ScreenOtherShareListener implements android.view.View.OnClickListener {
  private final ScreenShareDialog dialog;

  private ScreenOtherShareListener(ScreenShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onOtherShareClick(v);
  }

  public static android.view.View.OnClickListener create(ScreenShareDialog dialog) {
    return new ScreenOtherShareListener(dialog);
  }
}
