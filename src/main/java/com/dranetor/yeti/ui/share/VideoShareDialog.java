/*
 * A full-screen dialog that shows a share card for a broadcast: its cover or a fallback, its title
 * and content, the current user, a friend and a comment, all over a blurred backdrop. show() fills
 * every view from fields set through VideoShareBuilder and then binds each channel button to a
 * forwarding listener class. Three of those listeners also carry the cancel view and the channel
 * row, so the handler can pass them to setGone before calling the caller's VideoShareListener with
 * flag 1, 2 or 5. The other two channels only show a toast.
 */
package com.dranetor.yeti.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.CallbackDialog;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;

import io.rong.callkit.glide.BlurTransformation;

public class VideoShareDialog extends CallbackDialog {
    private String imagePath;
    private User friend;
    private Broadcast broadcast;
    private String comment;
    private RelativeLayout shareView;
    private VideoShareListener listener;
    /**
     * Receives the clicked button and the channel flag, which is 1, 2 or 5 from this dialog.
     */
    public interface VideoShareListener {
        void share(View v, int flags);
    }

    public VideoShareDialog(@NonNull Context context) {
        // The layout is inflated once here, and show() looks up its views later.
        super(context, R.style.umeng_socialize_popup_dialog);

        setContentView(R.layout.fragment_video_share_dialog);
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        Display display = window.getWindowManager().getDefaultDisplay();
        // The window takes both the full display width and the full display height, while
        // ScreenShareDialog sets only the width.
        params.width = display.getWidth();
        params.height = display.getHeight();
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // shareView is kept in a field because getShareBitmap captures it after show(), and the
        // other views are only needed locally or through the listeners.
        shareView = (RelativeLayout) findViewById(R.id.share_view);
        final ImageView cancel = (ImageView) findViewById(R.id.cancel);
        ImageButton circle = (ImageButton)findViewById(R.id.share_circle);
        ImageButton wx = (ImageButton)findViewById(R.id.share_wx);
        ImageButton wb = (ImageButton)findViewById(R.id.share_wb);
        ImageButton tt = (ImageButton)findViewById(R.id.share_tt);
        ImageButton fb = (ImageButton)findViewById(R.id.share_fb);
        ImageView screenBa = (ImageView) findViewById(R.id.screen_ba);
        final LinearLayout shareChannel = (LinearLayout)findViewById(R.id.share_channel);
        ImageView broadcastCover = (ImageView) findViewById(R.id.broadcast_cover);
        TextView linkTitle = (TextView) findViewById(R.id.link_title);
        ImageView userAvatar =(ImageView) findViewById(R.id.user_avatar);
        TextView userName =(TextView) findViewById(R.id.user_name);
        TextView broadcastContent =(TextView) findViewById(R.id.broadcast_content);
        ImageView friendAvatar =(ImageView) findViewById(R.id.friend_avatar);
        TextView friendName =(TextView) findViewById(R.id.friend_name);
        TextView commentContent =(TextView) findViewById(R.id.comment_content);

        // Both values start as the broadcast's image. coverImage decides the card cover and
        // bgImage decides the blurred backdrop.
        String coverImage = broadcast.getImage();
        String bgImage = broadcast.getImage();
        if (StringUtils.isEmpty(coverImage)) {
            // With no cover, the cover view gets a plain drawable background instead of an image.
            broadcastCover.setBackgroundResource(R.drawable.bg_angle_wihite_fill);
            bgImage = friend.getAvatar_url();
        } else {
            // The cover is loaded through loadRoundedImage, with 10 passed as given.
            ViewUtils2.loadRoundedImage(getContext(), broadcast.getImage(), broadcastCover, 10);
        }
        //封面为空时用头像做背景
        if (!StringUtils.isEmpty(bgImage)) {
            // This load is skipped only when both the cover and the friend's avatar are empty. It
            // applies the same center-crop and BlurTransformation with 25 as the screen dialog.
            Glide.with(getContext()).load(bgImage)
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).
                    transform(new CenterCrop(getContext()), new BlurTransformation(getContext(), 25))
                    .animate(R.anim.glide_anim).into(screenBa);
        }
        // If the comment is null, commentContent shows empty text.
        linkTitle.setText(broadcast.getTitle());
        commentContent.setText(comment);
        // The current user, friend and broadcast are all dereferenced, so show() throws if any of
        // them is null.
        User user = UserManager.getCurrentUser();
        ViewUtils2.loadAvatar(getContext(), user.getAvatar_url(), userAvatar);
        userName.setText(user.getName());
        broadcastContent.setText(broadcast.getContent());
        ViewUtils2.loadAvatar(getContext(), friend.getAvatar_url(), friendAvatar);
        friendName.setText(friend.getName());

        cancel.setOnClickListener(VideoCancelListener.create(this));
        // The sharing channels also get the cancel view and shareChannel, so their handlers can
        // act on them, while cancel and the toast-only channels need just the dialog.
        circle.setOnClickListener(VideoCircleShareListener.create(this, cancel, shareChannel));
        wx.setOnClickListener(VideoWechatShareListener.create(this, cancel, shareChannel));
        wb.setOnClickListener(VideoWeiboClickListener.create(this));
        tt.setOnClickListener(VideoTtClickListener.create(this));
        fb.setOnClickListener(VideoOtherShareListener.create(this, cancel,shareChannel));

        super.show();
    }

    final void onCancelClick(View v) {
        dismiss();
    }

    /**
     * When a listener exists, cancel and the channel row are passed to setGone(…, true) first, and
     * then the listener gets the view and flag 1. With no listener, nothing happens at all.
     */
    final void onCircleShareClick(ImageView cancel, LinearLayout shareChannel, View v) {
        if (listener != null) {
            ViewUtils2.setGone(cancel, true);
            ViewUtils2.setGone(shareChannel, true);
            listener.share(v, 1);
        }
    }

    /**
     * This follows the same steps as onCircleShareClick, but with flag 2.
     */
    final void onWechatShareClick(ImageView cancel, LinearLayout shareChannel, View v) {
        if (listener != null) {
            ViewUtils2.setGone(cancel, true);
            ViewUtils2.setGone(shareChannel, true);
            listener.share(v, 2);
        }
    }

    /**
     * Shows a fixed toast without touching the views or the listener. onTtClick does the same.
     */
    final void onWeiboClick(View v) {
        MessageUtils.showToast(getContext(), "暂不开放此功能");
    }

    final void onTtClick(View v) {
        MessageUtils.showToast(getContext(), "暂不开放此功能");
    }

    /**
     * This follows the same steps again, and the listener gets flag 5.
     */
    final void onOtherShareClick(ImageView cancel, LinearLayout shareChannel, View v) {
        if (listener != null) {
            ViewUtils2.setGone(cancel, true);
            ViewUtils2.setGone(shareChannel, true);
            listener.share(v, 5);
        }
    }

    /**
     * The builder owns one dialog and writes its fields directly. setBroadcast and setFriend must
     * come before show(), since show() dereferences both.
     */
    public static class VideoShareBuilder {
        /**
         * One dialog is created per builder, and the setters write its fields directly.
         */
        private VideoShareDialog dialog;

        public VideoShareBuilder(Context context) {
            dialog = new VideoShareDialog(context);
        }

        public VideoShareBuilder setImagePath(String imagePath) {
            dialog.imagePath = imagePath;
            return this;
        }

        /**
         * This is required, because show() reads the friend's avatar and name without a null
         * check.
         */
        public VideoShareBuilder setFriend(User friend) {
            dialog.friend = friend;
            return this;
        }

        /**
         * This is required, because show() reads the image, title and content from it.
         */
        public VideoShareBuilder setBroadcast(Broadcast broadcast) {
            dialog.broadcast = broadcast;
            return this;
        }

        /**
         * This is optional, and a null value leaves the comment text blank.
         */
        public VideoShareBuilder setComment(String comment) {
            dialog.comment = comment;
            return this;
        }

        /**
         * shareView is assigned only inside show(), so call this after show().
         */
        public Bitmap getShareBitmap() {
            return ViewUtils2.getViewBitmap(dialog.shareView);
        }

        /**
         * Without a listener, the sharing buttons do nothing and no views are passed to setGone.
         */
        public VideoShareBuilder setListener(VideoShareListener listener) {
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
