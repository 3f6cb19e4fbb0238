/*
 * Makes a WebView that takes part in nested scrolling as a child. super_onTouchEvent starts a
 * vertical nested scroll on down and offers each move's delta to the parent first. It reports
 * downward drag the page cannot take, past its top, as unconsumed scroll, and stops the nested
 * scroll on up, cancel or a second pointer. Each event goes to the WebView as a copy shifted by
 * how far the parent has moved this view. All NestedScrollingChild methods hand off to one
 * NestedScrollingChildHelper, made in each constructor.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

/**
 * 支持嵌套滚动的WebView
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Finger y of the previous event, adjusted by window offsets so that movement of this view is
     * not read as finger movement.
     */
    private int lastY;
    /**
     * Reused for every dispatch; the helper fills index 1 with how far the parent moved this view.
     */
    private final int[] offsetInWindow = new int[2];
    private final int[] consumed = new int[2];
    private NestedScrollingChildHelper childHelper;
    /**
     * Sum of window offsets in the current gesture, added to every copied event; reset on down.
     */
    private int scrollOffset;

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        childHelper = new NestedScrollingChildHelper(this);
        // Must follow the helper's creation because setNestedScrollingEnabled hands off to it.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean super_onTouchEvent(MotionEvent event) {
        // Copy of the event, shifted by the parent's window offsets, that the web view gets.
        final MotionEvent ev = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            scrollOffset = 0;
        }
        boolean returnValue = false;
        // Read from the original event, not the shifted copy.
        final int y = (int) event.getY();
        // Shifts the copy by how far the parent has moved this view in the window during the
        // gesture.
        ev.offsetLocation(0, scrollOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up.
                int deltaY = lastY - y;
                // The parent may take part of the delta first, e.g. 30 with 20 consumed leaves 10
                // for the page.
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    deltaY -= consumed[1];
                    ev.offsetLocation(0, offsetInWindow[1]);
                    scrollOffset += offsetInWindow[1];
                }

                int oldY = getScrollY();
                // Takes out the parent's shift so the next move only measures the finger.
                lastY = y - offsetInWindow[1];
                // Dragging down past the top: scrollY 15 and delta -40 give newScrollY 0,
                // dyConsumed -15 and -25 unconsumed offered to the parent.
                if (deltaY < 0) {
                    int newScrollY = Math.max(0, oldY + deltaY);
                    deltaY -= newScrollY - oldY;
                    if (dispatchNestedScroll(0, newScrollY - oldY, 0, deltaY, offsetInWindow)) {
                        lastY -= offsetInWindow[1];
                        ev.offsetLocation(0, offsetInWindow[1]);
                        scrollOffset += offsetInWindow[1];
                    }
                }
                returnValue = super.onTouchEvent(ev);
                break;
            // A second pointer ends the nested scroll as up and cancel do.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                returnValue = super.onTouchEvent(ev);
                break;
        }
        // Frees the copy obtained at the top.
        ev.recycle();
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    /**
     * Returns whether a nested scrolling parent got the event; offsetInWindow gets this view's
     * resulting shift.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

}
