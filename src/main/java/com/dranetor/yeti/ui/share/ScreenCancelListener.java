/*
 * Forwards each click on its view to ScreenShareDialog.onCancelClick, which dismisses the dialog.
 * Instances come only from create(), because the constructor is private.
 */
package com.dranetor.yeti.ui.share;

final class ScreenCancelListener implements android.view.View.OnClickListener {
  private final ScreenShareDialog dialog;

  private ScreenCancelListener(ScreenShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onCancelClick(v);
  }

  public static android.view.View.OnClickListener create(ScreenShareDialog dialog) {
    return new ScreenCancelListener(dialog);
  }
}
