/*
 * A ValueAnimator takes progress from 0 to 1 every 1.5 s and repeats until stop(). Each update
 * redraws the view, and onDraw turns progress into the radius and opacity of a white circle.
 */
package com.dranetor.yeti.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The searching ripple: a circle that grows from the centre and fades, over and over while
 * started.
 */
public class RippleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float progress;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        // cancel leaves progress at its last value, so it is reset to 0 and redrawn here to clear
        // the circle.
        animator.cancel();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, progress 0.25 on a 200x300 view gives alpha 191 (255 x 0.75) and radius 25
        // (half of 200, x 0.25). At 0 the radius is 0, so nothing shows.
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * progress, paint);
    }
}
