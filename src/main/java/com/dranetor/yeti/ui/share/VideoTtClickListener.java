/*
 * Forwards each click to VideoShareDialog.onTtClick, which shows a fixed toast and nothing else.
 * The private constructor leaves create() as the only way to build one.
 */
package com.dranetor.yeti.ui.share;

final class VideoTtClickListener implements android.view.View.OnClickListener {
  private final VideoShareDialog dialog;

  private VideoTtClickListener(VideoShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onTtClick(v);
  }

  public static android.view.View.OnClickListener create(VideoShareDialog dialog) {
    return new VideoTtClickListener(dialog);
  }
}
