/*
 * Forwards each click to VideoShareDialog.onWechatShareClick along with the cancel image view and
 * the channel layout captured in create(), so the handler can pass both to setGone before it
 * shares with flag 2.
 */
package com.dranetor.yeti.ui.share;

final class VideoWechatShareListener implements android.view.View.OnClickListener {
  private final VideoShareDialog dialog;

  /**
   * Both views are fixed at construction, so the listener keeps referring to the views found by
   * the show() call that created it.
   */
  private final android.widget.ImageView imageView;

  private final android.widget.LinearLayout linearLayout;

  private VideoWechatShareListener(VideoShareDialog dialog, android.widget.ImageView imageView,
      android.widget.LinearLayout linearLayout) {
    this.dialog = dialog;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
  }

  @Override public void onClick(android.view.View v) {
    dialog.onWechatShareClick(imageView, linearLayout, v);
  }

  public static android.view.View.OnClickListener create(VideoShareDialog dialog,
      android.widget.ImageView imageView, android.widget.LinearLayout linearLayout) {
    return new VideoWechatShareListener(dialog, imageView, linearLayout);
  }
}
