/*
 * A full-width dialog that previews a screenshot file. show() looks up its views, sizes a square
 * share card and a preview box that follows the screen's shape, and loads the image, the current
 * user's avatar and a blurred copy of the image. It then binds each button to a small forwarding
 * listener class. Those listeners call the package-private on*Click methods, which either pass a
 * fixed flag to the caller's ScreenShareListener or show a toast. ScreenShareBuilder writes
 * imagePath and listener straight into the fields, so both must be set before show().
 */
package com.dranetor.yeti.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dranetor.yeti.R;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.CallbackDialog;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.ViewUtils2;

import io.rong.callkit.glide.BlurTransformation;

public class ScreenShareDialog extends CallbackDialog {
    private String imagePath;
    private RelativeLayout shareView;
    private ScreenShareListener listener;
    /**
     * Receives the clicked button and a channel flag, which is 1, 2 or 5 from this dialog.
     */
    public interface ScreenShareListener {
        void share(View v, int flags);
    }

    private void init() {

    }

    public ScreenShareDialog(@NonNull Context context) {
        // The layout is inflated once here, but the views inside it are only looked up when show()
        // runs.
        super(context, R.style.umeng_socialize_popup_dialog);

        setContentView(R.layout.fragment_screen_share_dialog);
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // The window is stretched to the display's full width, and its height is left to the
        // layout.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // The views are looked up on each show(). shareView is kept in a field because
        // getShareBitmap captures it later.
        ImageView screenPreview = (ImageView) findViewById(R.id.screen_preview);
        shareView = (RelativeLayout) findViewById(R.id.share_view);
        ImageView cancel = (ImageView) findViewById(R.id.cancel);
        ImageButton circle = (ImageButton)findViewById(R.id.share_circle);
        ImageButton wx = (ImageButton)findViewById(R.id.share_wx);
        ImageButton wb = (ImageButton)findViewById(R.id.share_wb);
        ImageButton tt = (ImageButton)findViewById(R.id.share_tt);
        ImageButton fb = (ImageButton)findViewById(R.id.share_fb);
        ImageView userAvatar = (ImageView) findViewById(R.id.user_avatar);
        ImageView screenBa = (ImageView) findViewById(R.id.screen_ba);

        // The card is a square whose side is the screen width minus dpToPx(20). With a 1080-pixel
        // screen and dpToPx(20) = 60, that gives 1020 × 1020.
        int length = ViewUtils2.getScreenWidth(getContext()) - ViewUtils2.dpToPx(getContext(), 20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(length, length);
        shareView.setLayoutParams(layoutParams);

        // The preview is dpToPx(40) shorter than the card, for example 1020 − 120 = 900.
        int height = length - ViewUtils2.dpToPx(getContext(), 40);
        //屏幕宽高比
        float ratio = (float) ViewUtils2.getScreenWidth(getContext()) / (ViewUtils2.getScreenHeight(getContext()) - ViewUtils2.dpToPx(getContext(), 90));

        // The width follows the ratio of screen width to (screen height − dpToPx(90)) and then
        // loses one pixel. For example, 1080 / (1920 − 270) ≈ 0.6545, and 0.6545 × 900 rounds to
        // 589, which gives 588.
        int width = Math.round(ratio * height) - 1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The preview is centered vertically and inset dpToPx(20) from the card's left edge.
        params.setMargins(ViewUtils2.dpToPx(getContext(), 20), 0, 0, 0);

        screenPreview.setLayoutParams(params);

        ViewUtils2.loadImage(getContext(), ("file://" + imagePath),
                screenPreview, ViewUtils2.getScreenWidth(getContext()),
                ViewUtils2.getScreenHeight(getContext()) - ViewUtils2.dpToPx(getContext(), 90));
        // The current user is read on every show() and is dereferenced, so
        // UserManager.getCurrentUser() must return non-null here.
        ViewUtils2.loadAvatar(getContext(), UserManager.getCurrentUser().getAvatar_url(), userAvatar);
        // A second load of the same file is center-cropped and passed through BlurTransformation
        // with 25 to fill the background view. DiskCacheStrategy.ALL caches both the source and
        // the transformed result.
        Glide.with(getContext()).load(("file://" + imagePath))
                .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(getContext()), new BlurTransformation(getContext(), 25))
                .animate(R.anim.glide_anim).into(screenBa);

        // Each button gets its own forwarding listener, which holds this dialog so it can call the
        // matching package-private handler.
        cancel.setOnClickListener(ScreenCancelListener.create(this));
        circle.setOnClickListener(ScreenCircleShareListener.create(this));
        wx.setOnClickListener(ScreenWechatShareListener.create(this));
        wb.setOnClickListener(ScreenWeiboClickListener.create(this));
        tt.setOnClickListener(ScreenTtClickListener.create(this));
        fb.setOnClickListener(ScreenOtherShareListener.create(this));

        // The framework show() runs last, so every view is set up before the window appears.
        super.show();
    }

    final void onCancelClick(View v) {
        dismiss();
    }

    /**
     * With no listener set, a share click does nothing. Otherwise the listener gets the clicked
     * view and flag 1.
     */
    final void onCircleShareClick(View v) {
        if (listener != null) {
            listener.share(v, 1);
        }
    }

    /**
     * This uses the same rule as onCircleShareClick, but with flag 2.
     */
    final void onWechatShareClick(View v) {
        if (listener != null) {
            listener.share(v, 2);
        }
    }

    /**
     * Shows a fixed toast and never reaches the listener. onTtClick below does the same.
     */
    final void onWeiboClick(View v) {
        MessageUtils.showToast(getContext(), "暂不开放此功能");
    }

    final void onTtClick(View v) {
        MessageUtils.showToast(getContext(), "暂不开放此功能");
    }

    /**
     * This uses the same null check, and the listener gets flag 5.
     */
    final void onOtherShareClick(View v) {
        if (listener != null) {
            listener.share(v, 5);
        }
    }

    /**
     * The builder owns one dialog and writes its fields directly, so call the setters before
     * show().
     */
    public static class ScreenShareBuilder {
        /**
         * The builder holds one dialog and every setter changes it in place, so each builder shows
         * the same dialog instance.
         */
        private ScreenShareDialog dialog;

        public ScreenShareBuilder(Context context) {
            dialog = new ScreenShareDialog(context);
        }

        public ScreenShareBuilder setImagePath(String imagePath) {
            dialog.imagePath = imagePath;
            return this;
        }

        /**
         * shareView is assigned only inside show(), so call this after show().
         */
        public Bitmap getShareBitmap() {
            return ViewUtils2.getViewBitmap(dialog.shareView);
        }

        /**
         * Without a listener, the buttons that carry flags do nothing.
         */
        public ScreenShareBuilder setListener(ScreenShareListener listener) {
            dialog.listener = listener;
            return this;
        }

        public void show() {
            dialog.show();
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
