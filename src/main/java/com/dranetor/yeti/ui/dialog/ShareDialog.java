/*
 * A share panel whose five buttons, in the order of CHANNELS, report their one-based place to a
 * callback. ShareDialogBuilder creates the dialog, stores the user, url and callback on it, and
 * shows or dismisses it. A click does nothing beyond the callback, so closing the panel is up to
 * the caller.
 */
package com.dranetor.yeti.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.User;

/**
 * The share panel of a link: one button per channel, reported to the callback by its place (1
 * WeChat moments, 2 WeChat, 3 Weibo, 4 Twitter, 5 Facebook).
 */
public class ShareDialog extends AppCompatDialog {
    /**
     * The order here fixes the positions: index 0 reports 1, index 4 reports 5.
     */
    private static final int[] CHANNELS = {R.id.share_circle, R.id.share_wx, R.id.share_wb, R.id.share_tt, R.id.share_fb};

    private User user;
    private String url;
    private ShareDialogCallback callback;

    private ShareDialog(Activity activity) {
        super(activity);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        for (int i = 0; i < CHANNELS.length; i++) {
            // A new final per pass gives each lambda its own number; with no callback set a click
            // does nothing.
            final int position = i + 1;
            findViewById(CHANNELS[i]).setOnClickListener(v -> {
                if (callback != null) {
                    callback.onShareItemClick(v, position);
                }
            });
        }
    }

    public interface ShareDialogCallback {
        void onShareItemClick(View view, int position);
    }

    public static class ShareDialogBuilder {
        private final ShareDialog dialog;

        public ShareDialogBuilder(Activity activity) {
            dialog = new ShareDialog(activity);
        }

        public ShareDialogBuilder setUser(User user) {
            dialog.user = user;
            return this;
        }

        public ShareDialogBuilder setUrl(String url) {
            dialog.url = url;
            return this;
        }

        /**
         * Returns nothing, so it ends a chain of setters.
         */
        public void setCallback(ShareDialogCallback callback) {
            dialog.callback = callback;
        }

        /**
         * The url last set, or null when setUrl was never called.
         */
        public String getShareUrl() {
            return dialog.url;
        }

        public void show() {
            dialog.show();
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
