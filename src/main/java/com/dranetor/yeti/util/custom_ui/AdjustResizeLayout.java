/*
 * Strips the left, top and right system-window insets before the LinearLayout's own inset handling
 * runs, recording them in an array, while passing the bottom inset through so content can still
 * shrink when the bottom inset grows. API 20 and up goes through onApplyWindowInsets, and older
 * versions through fitSystemWindows. Both overrides are final, so subclasses cannot skip the
 * stripping.
 */
package com.dranetor.yeti.util.custom_ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowInsets;
import android.widget.LinearLayout;

/**
 * 主要用来解决沉浸式状态栏的键盘弹出问题
 */
public class AdjustResizeLayout extends LinearLayout {

    /**
     * Holds left, top and right insets at indexes 0, 1 and 2; index 3 is never written here.
     */
    private int[] mInsets = new int[4];

    public AdjustResizeLayout(Context context) {
        super(context);
    }

    public AdjustResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public AdjustResizeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @SuppressWarnings({"all"})
    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // The Rect is changed in place before super sees it, so insets (0, 72, 0, 800) reach super
        // as (0, 0, 0, 800) and only bottom padding results.
        if (Build.VERSION.SDK_INT >= 19) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 20) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            Log.e("mInsets[0]", "" + mInsets[0]);
            mInsets[1] = insets.getSystemWindowInsetTop();
            Log.e("mInsets[1]", "" + mInsets[1]);
            mInsets[2] = insets.getSystemWindowInsetRight();
            Log.e("mInsets[2]", "" + mInsets[2]);
            // The bottom inset is kept so super still applies it, while the other three sides are
            // zeroed.
            WindowInsets windowInsets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            insets = super.onApplyWindowInsets(windowInsets);
        }
        // Below API 20 the insets are returned unchanged.
        return insets;
    }
}
