/*
 * Forwards each click to VideoShareDialog.onWeiboClick, which shows a fixed toast and never calls
 * the share listener. Instances are built through create().
 */
package com.dranetor.yeti.ui.share;

final class VideoWeiboClickListener implements android.view.View.OnClickListener {
  private final VideoShareDialog dialog;

  private VideoWeiboClickListener(VideoShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onWeiboClick(v);
  }

  public static android.view.View.OnClickListener create(VideoShareDialog dialog) {
    return new VideoWeiboClickListener(dialog);
  }
}
