/*
 * Forwards each click to ScreenShareDialog.onWechatShareClick, which passes the clicked view and
 * flag 2 to the dialog's listener when one is set. Instances are built through create().
 */
package com.dranetor.yeti.ui.share;

final class ScreenWechatShareListener implements android.view.View.OnClickListener {
  private final ScreenShareDialog dialog;

  private ScreenWechatShareListener(ScreenShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onWechatShareClick(v);
  }

  public static android.view.View.OnClickListener create(ScreenShareDialog dialog) {
    return new ScreenWechatShareListener(dialog);
  }
}
