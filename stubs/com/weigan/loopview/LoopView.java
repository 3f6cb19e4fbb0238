package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LoopView wheel: a column of items, the selected one in the middle and larger.
 * Dragging up or down by an item's height moves the selection by one; lifting the finger reports
 * the selected index.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int selected;
    private float downY;
    private int downSelected;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.items = items;
        selected = 0;
        invalidate();
    }

    private float itemHeight() {
        // Rows split the view's height into five; the real LoopView sizes rows from its text size
        // and measures its own height.
        return Math.max(1, getHeight()) / (float) VISIBLE_ITEMS;
    }

    private int wrap(int index) {
        int size = items.size();
        if (loop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The selection jumps with the finger, with no fling or smooth scroll; the real
                // LoopView scrolls with inertia and settles on an item before reporting it.
                selected = wrap(downSelected + Math.round((downY - event.getY()) / itemHeight()));
                invalidate();
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float height = itemHeight();
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            int offset = row - VISIBLE_ITEMS / 2;
            int index = selected + offset;
            if (!loop && (index < 0 || index >= items.size())) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            paint.setTextSize(height * (offset == 0 ? 0.6f : 0.45f));
            canvas.drawText(items.get(wrap(index)), getWidth() / 2f, height * row + height * 0.7f, paint);
        }
    }
}
