/*
 * Adapts VideoShareDialog.onOtherShareClick to a click listener. Each create call makes a new
 * instance holding the dialog with an image view and a linear layout. On each click the dialog
 * receives that pair along with the clicked view.
 */
package com.dranetor.yeti.ui.share;

/**
 * Holds the cancel view and channel bar given at creation and hands them to onOtherShareClick,
 * which hides them and passes flag 5 to the listener.
 */
final class VideoOtherShareListener implements android.view.View.OnClickListener {
    private final VideoShareDialog dialog;

    private final android.widget.ImageView imageView;

    private final android.widget.LinearLayout linearLayout;

    /**
     * The constructor is private, so instances come only through create, which returns them as a
     * plain OnClickListener.
     */
    private VideoOtherShareListener(VideoShareDialog dialog, android.widget.ImageView imageView,
                                android.widget.LinearLayout linearLayout) {
        this.dialog = dialog;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
    }

    @Override
    public void onClick(android.view.View v) {
        dialog.onOtherShareClick(imageView, linearLayout, v);
    }

    public static android.view.View.OnClickListener create(VideoShareDialog dialog,
                                                           android.widget.ImageView imageView, android.widget.LinearLayout linearLayout) {
        return new VideoOtherShareListener(dialog, imageView, linearLayout);
    }
}
