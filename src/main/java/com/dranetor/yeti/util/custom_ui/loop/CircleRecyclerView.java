/*
 * A RecyclerView that pads itself so its end items can sit at the centre, and after every layout
 * and scroll passes each child to the ItemTransformer from setViewMode. The padding is measured
 * from the first laid-out child, so items centre exactly only when they share its width;
 * getCurrentCenterChildView reports the child centred now.
 */
package com.dranetor.yeti.util.custom_ui.loop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal picker: the first and the last item can reach the centre, each item is transformed
 * by its distance from the centre, and with center force the nearest item snaps to it.
 */
public class CircleRecyclerView extends RecyclerView {
    private ItemTransformer viewMode;

    public CircleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Children are drawn inside the padding too; otherwise the items beside a centred end item
        // would be clipped away.
        setClipToPadding(false);
    }

    public void setViewMode(ItemTransformer viewMode) {
        this.viewMode = viewMode;
    }

    public void setNeedCenterForce(boolean needCenterForce) {
        if (needCenterForce) {
            // The snap helper scrolls the child nearest the centre into it once a scroll or fling
            // ends; false attaches nothing.
            new LinearSnapHelper().attachToRecyclerView(this);
        }
    }

    /**
     * Only the non-looping mode is asked for: the items are shown once.
     */
    public void setNeedLoop(boolean needLoop) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Half the width left beside an item on each side lets the end items be centred (set
            // after this layout, which would drop a request made during it); the first is centred.
            final int side = (getWidth() - getChildAt(0).getWidth()) / 2;
            // Padding is changed only when it differs, because setPadding asks for a new layout,
            // which would otherwise post again without end.
            if (side != getPaddingLeft()) {
                post(() -> {
                    setPadding(side, getPaddingTop(), side, getPaddingBottom());
                    scrollToPosition(0);
                });
            }
        }
        transformItems();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
    }

    private void transformItems() {
        for (int i = 0; viewMode != null && i < getChildCount(); i++) {
            viewMode.transformItem(getChildAt(i), this);
        }
    }

    /**
     * The child nearest the centre, or null with no children.
     */
    public View getCurrentCenterChildView() {
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // getX includes any translation the transformer set; on a tie the earlier child is
            // kept, because the test is strict.
            float distance = Math.abs(child.getX() + child.getWidth() / 2f - getWidth() / 2f);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }
}
