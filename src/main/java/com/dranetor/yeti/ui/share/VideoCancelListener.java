/*
 * Forwards each click to VideoShareDialog.onCancelClick, which dismisses that dialog. The private
 * constructor means instances come from create() only.
 */
package com.dranetor.yeti.ui.share;

final class VideoCancelListener implements android.view.View.OnClickListener {
  private final VideoShareDialog dialog;

  private VideoCancelListener(VideoShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onCancelClick(v);
  }

  public static android.view.View.OnClickListener create(VideoShareDialog dialog) {
    return new VideoCancelListener(dialog);
  }
}
