/*
 * Each public share turns the share id into a platform, checks there is something to send, and
 * starts a Umeng ShareAction from the activity. The image shares take the bitmap of the builder's
 * card. The link share packs title, content and url into the text and sends thumbUrl as the image.
 */
package com.dranetor.yeti.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dranetor.yeti.ui.share.ScreenShareDialog;
import com.dranetor.yeti.ui.share.VideoShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares through Umeng. The share ids are the share panels' buttons: 1 WeChat moments, 2 WeChat,
 * 3 Weibo, 4 Twitter, 5 Facebook. Each share returns false when nothing could be shared.
 */
public final class ShareUtils {
    /**
     * Order matters: share id n maps to PLATFORMS[n - 1], so inserting an entry shifts every id
     * after it.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.SINA, SHARE_MEDIA.TWITTER, SHARE_MEDIA.FACEBOOK};

    private ShareUtils() {
    }

    /**
     * Shares the picture of the call card.
     */
    public static boolean share(Activity activity, int shareId, VideoShareDialog.VideoShareBuilder builder) {
        return shareImage(activity, shareId, builder.getShareBitmap());
    }

    /**
     * Shares the picture of a screenshot card.
     */
    public static boolean share(Activity activity, int shareId, ScreenShareDialog.ScreenShareBuilder builder) {
        return shareImage(activity, shareId, builder.getShareBitmap());
    }

    /**
     * Shares a link, with its title, text and thumbnail.
     */
    public static boolean share(Activity activity, int shareId, String url, String thumbUrl, String title, String content) {
        SHARE_MEDIA platform = platform(shareId);
        if (platform == null || StringUtils.isEmpty(url)) {
            return false;
        }
        // For example, title T, content C and url U become the text T, C and U on three lines; a
        // null title or content shows as the word null.
        new ShareAction(activity).setPlatform(platform).withText(title + "\n" + content + "\n" + url)
                .withMedia(new UMImage(activity, thumbUrl)).share();
        return true;
    }

    private static boolean shareImage(Activity activity, int shareId, Bitmap bitmap) {
        SHARE_MEDIA platform = platform(shareId);
        if (platform == null || bitmap == null) {
            return false;
        }
        new ShareAction(activity).setPlatform(platform).withMedia(new UMImage(activity, bitmap)).share();
        return true;
    }

    private static SHARE_MEDIA platform(int shareId) {
        // An id outside 1 to 5, such as 0 or 6, gives null, and the share then returns false.
        return shareId >= 1 && shareId <= PLATFORMS.length ? PLATFORMS[shareId - 1] : null;
    }
}
