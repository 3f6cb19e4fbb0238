/*
 * Forwards each click to ScreenShareDialog.onWeiboClick, which shows a fixed toast and never calls
 * the share listener. Instances are built through create().
 */
package com.dranetor.yeti.ui.share;

final class ScreenWeiboClickListener implements android.view.View.OnClickListener {
  private final ScreenShareDialog dialog;

  private ScreenWeiboClickListener(ScreenShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onWeiboClick(v);
  }

  public static android.view.View.OnClickListener create(ScreenShareDialog dialog) {
    return new ScreenWeiboClickListener(dialog);
  }
}
