/*
 * Forwards each click to ScreenShareDialog.onCircleShareClick, which hands the clicked view and
 * flag 1 to the dialog's listener when one is set. Instances are built through create().
 */
package com.dranetor.yeti.ui.share;

final class ScreenCircleShareListener implements android.view.View.OnClickListener {
  private final ScreenShareDialog dialog;

  private ScreenCircleShareListener(ScreenShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onCircleShareClick(v);
  }

  public static android.view.View.OnClickListener create(ScreenShareDialog dialog) {
    return new ScreenCircleShareListener(dialog);
  }
}
