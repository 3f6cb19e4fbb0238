/*
 * Forwards each click to ScreenShareDialog.onTtClick, which only shows a fixed toast. The private
 * constructor leaves create() as the only way to build one.
 */
package com.dranetor.yeti.ui.share;

final class ScreenTtClickListener implements android.view.View.OnClickListener {
  private final ScreenShareDialog dialog;

  private ScreenTtClickListener(ScreenShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onTtClick(v);
  }

  public static android.view.View.OnClickListener create(ScreenShareDialog dialog) {
    return new ScreenTtClickListener(dialog);
  }
}
