package com.dranetor.yeti.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.User;

/**
 * View helpers: visibility, avatars and sex icons.
 */
public final class ViewUtils2 {
    private ViewUtils2() {
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setHidden(View view, boolean hidden) {
        setVisible(view, !hidden);
    }

    public static void show(View view, boolean show) {
        setVisible(view, show);
    }

    public static void hide(View view, boolean hide) {
        setVisible(view, !hide);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .dontAnimate().into(imageView);
    }

    /**
     * The user's avatar, as a card's picture.
     */
    public static void showUserIcons(Context context, User user, ImageView imageView) {
        loadAvatar(context, user.getAvatar_url(), imageView);
    }

    /**
     * Sex 1 is male, 2 female; any other value hides the icon.
     */
    public static void setSexIcon(Context context, int sex, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        setVisible(imageView, sex == 1 || sex == 2);
        imageView.setImageResource(sex == 2 ? R.drawable.ic_female : R.drawable.ic_male);
    }
}
