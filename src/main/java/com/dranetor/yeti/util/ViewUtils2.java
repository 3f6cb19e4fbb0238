/*
 * Static helpers shared by the screens: visibility switches that tolerate a null view, short
 * fades, checks of whether the app or an activity is in front, dp and screen-size lookups, Glide
 * image and avatar loading, keyboard show and hide, and view snapshots. The avatar loaders size
 * through dpToPx and setSexIcon hides through setVisible, so both follow those helpers' rules.
 */
package com.dranetor.yeti.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranetor.yeti.R;
import com.dranetor.yeti.util.glide.RoundedCornersTransformation;
import com.dranetor.yeti.bean.User;

import java.util.List;

/**
 * View helpers: visibility, avatars and sex icons.
 */
public final class ViewUtils2 {
    private ViewUtils2() {
    }

    /**
     * A null view is ignored, so callers can pass views that a layout may lack; false means GONE,
     * which frees the view's space, not INVISIBLE.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inverts the flag and reuses setVisible, so a null view is ignored here too.
     */
    public static void setGone(View view, boolean gone) {
        setVisible(view, !gone);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Unlike the helpers above, this one needs a non-null view, and its hidden state keeps the
     * view's space in the layout.
     */
    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Fades the view in when visible is true.
     */
    public static void setVisibleAnimated(View view, boolean visible) {
        // Alpha is zeroed before the view turns visible so it doesn't flash at full opacity; the
        // animator then raises it to 1 over 300 ms. With false the view is left as it is.
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(300);
        }
    }

    /**
     * Fades the view out, then removes it from the layout, when gone is true.
     */
    public static void setGoneAnimated(final View view, boolean gone) {
        if (gone) {
            // GONE is set in the end action, only after the fade finishes, so the layout closes
            // the gap only then; alpha stays at 0, which setVisibleAnimated resets before fading
            // back in.
            view.animate().alpha(0f).setDuration(300).withEndAction(() -> view.setVisibility(View.GONE));
        }
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the process named after the package counts; a null list or no match gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * True when the top activity of the current task is of the type.
     */
    public static boolean isTopActivity(Context context, Class<?> type) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task, the most recent, and compares its top activity's class name with the
        // type's full name.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().equals(type.getName());
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by the display density and rounds: 48 dp at density 3.0 gives 144 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    /**
     * Loads the image at width x height pixels.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides through the view's window token, so the view need not hold focus.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        // The view is focused first because the input method shows its keyboard for the focused
        // view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A picture of the view as it is drawn now, or null while it has no size.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        // ARGB_8888 takes four bytes a pixel, so a 1080 x 1920 view needs about 8.3 MB; the caller
        // owns the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Loads the image with its corners rounded by radiusDp.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int radiusDp) {
        Glide.with(context).load(url).transform(new RoundedCornersTransformation(context, radiusDp)).into(imageView);
    }

    /**
     * Loads the avatar at sizeDp square.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView, int sizeDp) {
        if (context == null || imageView == null) {
            return;
        }
        // sizeDp becomes pixels before the square override; default_avatar shows while loading and
        // on failure, and dontAnimate swaps the result in without a fade.
        int size = dpToPx(context, sizeDp);
        Glide.with(context).load(url).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .override(size, size).dontAnimate().into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        // A null context or view makes both avatar loaders return without loading anything.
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
        // user must be non-null; only its avatar url is used.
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
        // For a hidden value the male image is still set, but the view is GONE, so it isn't seen;
        // for example 0 hides it.
        imageView.setImageResource(sex == 2 ? R.drawable.ic_female : R.drawable.ic_male);
    }
}
