/*
 * A two-state toggle drawn entirely on a Canvas: a pill-shaped track, a white overlay that shrinks
 * to reveal the on color, and a round thumb with an optional radial shadow. onSizeChanged derives
 * the geometry and paths from the space inside the padding at a fixed 0.68 height-to-width ratio,
 * and onDraw reads them back on each frame. The state moves through CLOSED, OPENING, OPENED and
 * CLOSING via updateState, which records previousState so computeThumbOffset can pick the thumb's
 * path from the pair of states. Two progress values count down by 0.1 per draw, and onDraw keeps
 * invalidating until both reach zero.
 */
package com.dranetor.yeti.util.custom_ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.dranetor.yeti.R;

/**
 * 灵活方便的开关
 */
@SuppressWarnings("unused")
public class SwitchView extends View {
    /**
     * Carries only the opened flag on top of the superclass state, so a restored switch always
     * comes back at a resting state.
     */
    static final class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Any stored value other than 1 reads back as closed.
            opened = 1 == in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the superclass data, in the same order the Parcel constructor reads it
            // back.
            out.writeInt(opened ? 1 : 0);
        }
    }

    /**
     * 开关状态已关闭
     */
    private static final int STATE_CLOSED = 1;
    /**
     * 开关正在打开
     */
    private static final int STATE_OPENING = 2;
    /**
     * 开关正在关闭
     */
    private static final int STATE_CLOSING = 3;
    /**
     * 开关状态已开启
     */
    private static final int STATE_OPENED = 4;

    /**
     * Default on colors; the constructor also compares against this pair to tell whether the
     * layout set either color attribute.
     */
    private final int defaultColor = 0xff4bd763;
    private final int defaultColorDark = 0xff3ac652;

    /**
     * 高宽比
     */
    private final float aspectRatio = 0.68f;

    /**
     * 内置矩形框区域，相对父布局的间距因子
     */
    private final float insetRatio = 0.1f;

    /**
     * 加速器，用于动画计算
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2);

    /**
     * 用于图像绘制
     */
    private final Paint paint = new Paint();

    /**
     * 滑动背景条路径
     */
    private final Path trackPath = new Path();

    /**
     * 滑块背景路径
     */
    private final Path thumbPath = new Path();

    /**
     * 滑块外切矩形
     */
    private final RectF thumbRect = new RectF();

    /**
     * 整个View的宽高
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * 开关布局（包括间隔边距）
     */
    private int trackLeft;
    private int trackTop;
    private int trackRight;
    private int trackBottom;

    /**
     * 开关底边（除去间隔边距）
     */
    private float innerLeft;
    private float innerTop;
    private float innerRight;
    private float innerBottom;

    /**
     * 底边的宽，高
     */
    private float innerWidth;
    private float innerHeight;

    /**
     * 开关布局中心点
     */
    private float centerX;
    private float centerY;

    /**
     * 滑块卡槽
     */
    private float rangeLeft;
    private float rangeTop;
    private float rangeRight;
    private float rangeBottom;

    /**
     * 滑块宽高（直径）
     */
    private float thumbDiameter;

    /**
     * 滑块宽高（半径）
     */
    private float thumbRadius;

    /**
     * 遮盖背景缩放值
     */
    private float thumbScale;

    /**
     * 由于滑块外边有阴影，所以相关位置都要移动该值
     */
    private float shadowSpread;
    /**
     * Whole pixels by which the inner track is pulled in at top and bottom; the thumb's shadow
     * pass is drawn this far below the thumb.
     */
    private float shadowOffset;

    /**
     * 滑块的边宽
     */
    private float borderWidth;

    /**
     * 开（关）情况下，滑块顶点对应ｘ点坐标
     */
    private float openX;
    /**
     * openShadowX sits shadowSpread left of openX, and closedShadowX sits shadowSpread right of
     * closedX; computeThumbOffset uses them as start or end points for some transitions.
     */
    private float openShadowX;
    private float closedX;
    private float closedShadowX;

    /**
     * 滑块的动画进度值，由1递减到0
     */
    private float thumbProgress;

    /**
     * 背景的动画进度值，由1递减到0
     */
    private float trackProgress;

    /**
     * ON 时的背景色
     */
    private int onColor;
    /**
     * ON 时的边框线颜色
     */
    private int onBorderColor;

    /**
     * The default listener finishes a tap by animating to the rest state the tap started toward. A
     * replacement takes over that step, and until it calls animateToState or setOpened the switch
     * stays in OPENING or CLOSING and onTouchEvent starts no new toggle.
     */
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void onOpened(SwitchView view) {
            animateToState(true);
        }

        @Override
        public void onClosed(SwitchView view) {
            animateToState(false);
        }
    };
    /**
     * Kept here because onTouchEvent calls it directly after each accepted tap.
     */
    private View.OnClickListener clickListener;

    /**
     * 滑块阴影渐变配置
     */
    private RadialGradient shadowGradient;

    /**
     * 是否显示滑块阴影
     */
    private boolean shadowEnabled;

    /**
     * 是否为开启状态
     */
    private boolean opened;

    /**
     * 去除内边距后的尺寸是否足够绘制
     */
    private boolean ready = false;

    /**
     * 当前状态
     */
    private int state;

    /**
     * 之前状态
     */
    private int previousState;

    /**
     * Reads the colors, the shadow flag and the initial state from the SwitchView attributes,
     * defaulting to shadow shown and opened; state and previousState start out equal, so the first
     * draw takes the resting branch of computeThumbOffset.
     */
    @TargetApi(11)
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        onColor = a.getColor(R.styleable.SwitchView_switchOnColor, defaultColor);
        onBorderColor = a.getColor(R.styleable.SwitchView_switchOnBorderColor, defaultColorDark);
        shadowEnabled = a.getBoolean(R.styleable.SwitchView_switchShadow, true);
        opened = a.getBoolean(R.styleable.SwitchView_switchOpened, true);
        state = opened ? STATE_OPENED : STATE_CLOSED;
        previousState = state;
        a.recycle();
        // The theme's colorPrimary and colorPrimaryDark replace the defaults only when both colors
        // still equal them, and only on API 21 or later; a layout that sets exactly the default
        // values is treated like one that sets none.
        if (onColor == defaultColor && onBorderColor == defaultColorDark) {
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    TypedValue colorPrimary = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, colorPrimary, true);
                    // A resolved data value of 0 leaves the current color in place.
                    if (colorPrimary.data != 0) {
                        onColor = colorPrimary.data;
                    }
                    TypedValue colorPrimaryDark = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, colorPrimaryDark, true);
                    if (colorPrimaryDark.data != 0) {
                        onBorderColor = colorPrimaryDark.data;
                    }
                }
            } catch (Exception e) {
                // A failure while reading the theme is only logged; each color keeps whatever was
                // assigned before it.
                e.printStackTrace();
            }
        }
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    /**
     * 设置颜色
     */
    public void setColors(int onColor, int onBorderColor) {
        this.onColor = onColor;
        this.onBorderColor = onBorderColor;
        invalidate();
    }

    /**
     * 设置是否显示阴影
     */
    public void setShadow(boolean enableShadow) {
        shadowEnabled = enableShadow;
        invalidate();
    }

    /**
     * 是否已经打开
     */
    public boolean isOpened() {
        return opened;
    }

    /**
     * 设置是否打开
     */
    public void setOpened(boolean opened) {
        // Changes state at once without resetting either progress value, so when no animation is
        // running the thumb is drawn straight at the target; a target equal to the current state
        // does nothing.
        int targetState = opened ? STATE_OPENED : STATE_CLOSED;
        if (targetState == this.state) {
            return;
        }
        updateState(targetState);
    }


    /**
     * 设置渐变到目标状态
     */
    public void animateToState(boolean opened) {
        int targetState = opened ? STATE_OPENED : STATE_CLOSED;
        if (targetState == this.state) {
            return;
        }
        // The background animation restarts only when the move comes from the opposite rest state
        // or continues one already heading to the target, e.g. CLOSED or OPENING to OPENED; a
        // reversal mid-way, such as OPENING to CLOSED, keeps the current background progress.
        if ((targetState == STATE_OPENED && (state == STATE_CLOSED || state == STATE_OPENING))
                || (targetState == STATE_CLOSED && (state == STATE_OPENED || state == STATE_CLOSING))) {
            trackProgress = 1.0f;
        }
        // The thumb animation always restarts from 1.
        thumbProgress = 1.0f;
        updateState(targetState);
    }

    /**
     * 设置状态
     */
    private void updateState(int state) {
        // opened flips only when a rest state is reached, so during OPENING or CLOSING isOpened
        // still reports the state the switch started from.
        if (!this.opened && state == STATE_OPENED) {
            this.opened = true;
        } else if (this.opened && state == STATE_CLOSED) {
            this.opened = false;
        }
        // computeThumbOffset switches on this pair of previous and new state.
        this.previousState = this.state;
        this.state = state;
        // Unlike invalidate, postInvalidate may be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int reqWidth;

        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        if (specWidthMode == MeasureSpec.EXACTLY) {
            reqWidth = specWidthSize;
        } else {
            // Without an exact width the switch asks for 56dp rounded, plus horizontal padding,
            // e.g. 56 × 2.0 density + 0.5 gives 112px; an AT_MOST limit caps it.
            reqWidth = (int) (56 * getResources().getDisplayMetrics().density + 0.5f) + getPaddingLeft() + getPaddingRight();
            if (specWidthMode == MeasureSpec.AT_MOST) {
                reqWidth = Math.min(reqWidth, specWidthSize);
            }
        }

        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int reqHeight;
        if (specHeightMode == MeasureSpec.EXACTLY) {
            reqHeight = specHeightSize;
        } else {
            // The height follows from a width that already includes the horizontal padding: 112px
            // with no padding gives (int)(112 × 0.68) = 76px, then the vertical padding is added.
            reqHeight = (int) (reqWidth * aspectRatio) + getPaddingTop() + getPaddingBottom();
            if (specHeightMode == MeasureSpec.AT_MOST) {
                reqHeight = Math.min(reqHeight, specHeightSize);
            }
        }
        setMeasuredDimension(reqWidth, reqHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // Nothing is laid out or drawn unless space remains inside the padding on both axes;
        // otherwise the geometry fields keep their previous values.
        ready = viewWidth > getPaddingLeft() + getPaddingRight() && viewHeight > getPaddingTop() + getPaddingBottom();
        if (ready) {
            int w2 = viewWidth - getPaddingLeft() - getPaddingRight();
            int h2 = viewHeight - getPaddingTop() - getPaddingBottom();
            // 设置开关绘制布局，上下左右修正边距
            if (w2 * aspectRatio < h2) {
                // The track keeps the 0.68 ratio and is centered on the spare axis: with 100×100
                // inside the padding, 100 × 0.68 = 68 < 100, so it takes the full width and gives
                // up 32px of height, 16 at top and 16 at bottom.
                trackLeft = getPaddingLeft();
                trackRight = viewWidth - getPaddingRight();

                int delta = (int) ((h2 - w2 * aspectRatio));
                trackTop = getPaddingTop() + delta / 2;
                trackBottom = getHeight() - getPaddingBottom() - delta / 2;
            } else {
                // Otherwise the height is full and the width is cut to h2 / 0.68: for 200×100, 100
                // / 0.68 ≈ 147.06, so delta = (int)52.94 = 52 and each side loses 26.
                int delta = (int) (w2 - h2 / aspectRatio);
                trackLeft = getPaddingLeft() + delta / 2;
                trackRight = getWidth() - getPaddingRight() - delta / 2;

                trackTop = getPaddingTop();
                trackBottom = getHeight() - getPaddingBottom();
            }
            // 修正上下左右同比例内框
            shadowOffset = (int) ((trackBottom - trackTop) * (insetRatio * .9f));
            // Continuing the 68px-high track, the inset is (int)(68 × 0.09) = 6, which leaves an
            // inner track 56px high across the full track width.
            innerLeft = trackLeft;
            innerTop = trackTop + shadowOffset;
            innerRight = trackRight;
            innerBottom = trackBottom - shadowOffset;

            innerWidth = innerRight - innerLeft;
            innerHeight = innerBottom - innerTop;

            // 中心点
            centerX = (innerRight + innerLeft) / 2;
            centerY = (innerBottom + innerTop) / 2;

            // 设置滑块卡槽四个顶点位置，以及对应边框线条的宽度
            rangeLeft = innerLeft;
            rangeTop = innerTop;
            rangeBottom = innerBottom;
            // The thumb slot is a square as tall as the inner track, anchored at its left edge.
            thumbDiameter = innerBottom - innerTop;
            rangeRight = innerLeft + thumbDiameter;

            // With a 56px diameter, the radius is 28 × 0.95 = 26.6, the shadow spread is 5.32 and
            // the border width is (28 − 26.6) × 2 = 2.8, so the overlay scale becomes 1 − 2.8 / 56
            // = 0.95.
            thumbRadius = thumbDiameter / 2 * 0.95f;
            shadowSpread = thumbRadius * 0.2f;
            borderWidth = (thumbDiameter / 2 - thumbRadius) * 2;

            // openX is the left edge of the thumb slot when it is pushed against the right end;
            // closedX is its left edge at rest on the left.
            openX = innerRight - thumbDiameter;
            openShadowX = openX - shadowSpread;
            closedX = innerLeft;
            closedShadowX = closedX + shadowSpread;

            // 遮盖背景缩放尺寸
            thumbScale = 1 - borderWidth / innerHeight;

            // 重置，滑动背景条路径
            trackPath.reset();

            // 画出两端的弧度
            RectF trackRect = new RectF();
            trackRect.top = innerTop;
            trackRect.bottom = innerBottom;
            trackRect.left = innerLeft;
            trackRect.right = innerLeft + innerHeight;
            // Left half-circle from 90° sweeping 180° around the left side, in a square as wide as
            // the inner height.
            trackPath.arcTo(trackRect, 90, 180);
            trackRect.left = innerRight - innerHeight;
            trackRect.right = innerRight;
            // Right half-circle from 270° around the right side; arcTo joins it to the end of the
            // left arc with a straight top edge.
            trackPath.arcTo(trackRect, 270, 180);

            // Closing adds the straight bottom edge, which completes the pill shape.
            trackPath.close();

            // The top and bottom of thumbRect, inset by half the border, stay fixed from here;
            // buildThumbPath rewrites only left and right on each frame.
            thumbRect.left = rangeLeft;
            thumbRect.right = rangeRight;
            thumbRect.top = rangeTop + borderWidth / 2;
            thumbRect.bottom = rangeBottom - borderWidth / 2;

            float shadowCenterX = (rangeRight + rangeLeft) / 2f;
            float shadowCenterY = (rangeBottom + rangeTop) / 2f;
            // The shadow fades from opaque black at the center of the closed slot to transparent
            // at thumbRadius, and it moves with the canvas translation in onDraw.
            shadowGradient = new RadialGradient(shadowCenterX, shadowCenterY, thumbRadius, 0xFF000000, 0, Shader.TileMode.CLAMP);
        }
    }

    /**
     * 重绘滑块路径
     *
     * @param position 滑块位置
     */
    private void buildThumbPath(float position) {
        // position 0 gives a round-ended shape as wide as the slot less the border; larger values
        // slide only the right half-circle to the right by shadowSpread × position, which
        // stretches the thumb, e.g. by 5.32px at position 1.
        thumbPath.reset();

        thumbRect.left = rangeLeft + borderWidth / 2;
        thumbRect.right = rangeRight - borderWidth / 2;
        thumbPath.arcTo(thumbRect, 90, 180);

        thumbRect.left = rangeLeft + shadowSpread * position + borderWidth / 2;
        thumbRect.right = rangeRight + shadowSpread * position - borderWidth / 2;
        thumbPath.arcTo(thumbRect, 270, 180);

        thumbPath.close();
    }

    /**
     * 设置滑块的偏移位置
     *
     * @param position 滑块偏移位置
     * @return 偏移值
     */
    private float computeThumbOffset(float position) {
        float x;
        // The switch is on the difference of the state codes, so each label covers every pair with
        // that difference, and the checks on state pick the actual pair. position runs from 1 down
        // to 0, so each formula starts at its position-1 point and ends at its position-0 point.
        switch (state - previousState) {
            // −3 arises only from OPENED to CLOSED: a full slide from openX back to closedX.
            case STATE_CLOSED - STATE_OPENED:
                // 从开到关
                x = closedX + (openX - closedX) * position;
                break;
            // −2 covers CLOSING to CLOSED, the step the default listener takes after a closing
            // tap: the thumb travels from openShadowX to closedX.
            case STATE_CLOSED - STATE_CLOSING:
                if (state == STATE_CLOSED) {
                    x = closedX + (openShadowX - closedX) * position;
                } else if (state == STATE_OPENING) {
                    x = closedShadowX + (openX - closedShadowX) * position;
                } else {
                    x = 0;
                }
                break;
            // −1 covers OPENED to CLOSING and OPENING to CLOSED; while CLOSING, the thumb moves
            // from openX to openShadowX.
            case STATE_CLOSING - STATE_OPENED:
                if (state == STATE_CLOSING) {
                    x = openShadowX + (openX - openShadowX) * position;
                } else if (state == STATE_CLOSED) {
                    x = closedX;
                } else {
                    x = 0;
                }
                break;
            // +1 covers CLOSED to OPENING and CLOSING to OPENED; in the latter case the thumb
            // moves from openShadowX to openX.
            case STATE_OPENING - STATE_CLOSED:
                if (state == STATE_OPENING) {
                    x = closedX;
                } else if (state == STATE_OPENED) {
                    x = openX - (openX - openShadowX) * position;
                } else {
                    x = 0;
                }
                break;
            // +2 covers OPENING to OPENED, which a tap reaches through the default listener: the
            // thumb slides from closedX at position 1 to openX at position 0.
            case STATE_OPENED - STATE_OPENING:
                if (state == STATE_OPENED) {
                    x = openX - (openX - closedX) * position;
                } else if (state == STATE_OPENED) {
                    x = openShadowX - (openShadowX - closedX) * position;
                } else {
                    x = 0;
                }
                break;
            // +3, CLOSED to OPENED, is the full slide taken by setOpened or animateToState when
            // they start from rest.
            case STATE_OPENED - STATE_CLOSED:
                x = openX - (openX - closedX) * position;
                break;
            // Only a zero difference reaches here, as right after construction, and it leaves the
            // thumb at its rest point.
            default:
                if (state == STATE_CLOSED) {
                    x = closedX;
                } else if (state == STATE_OPENED) {
                    x = openX;
                } else {
                    x = 0;
                }
                break;
        }

        // The offset is relative to closedX because the thumb path is built at the closed slot;
        // onDraw applies it as a canvas translation.
        return x - closedX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 渐变，动画进度
        if (ready) {
            // Set on every frame because paint.reset() at the end of the previous draw clears it.
            paint.setAntiAlias(true);

            // on 或 off
            boolean isOn = state == STATE_OPENED || state == STATE_CLOSING;

            // 绘制背景条
            {
                paint.setStyle(Paint.Style.FILL);
                // isOn counts CLOSING as on, so the track keeps the on color until the state
                // reaches CLOSED.
                paint.setColor(isOn ? onColor : 0xffe3e3e3);
                canvas.drawPath(trackPath, paint);

                // Each draw advances both animations by 0.1 and clamps them at 0, so a full run
                // lasts about ten frames and its speed depends on the frame rate.
                if (trackProgress - 0.1f > 0.0f) {
                    trackProgress -= 0.1f;
                } else {
                    trackProgress = 0.0f;
                }

                if (thumbProgress - 0.1f > 0.0f) {
                    thumbProgress -= 0.1f;
                } else {
                    thumbProgress = 0.0f;
                }
            }
            //插值器
            float trackPosition = interpolator.getInterpolation(trackProgress);
            // AccelerateInterpolator(2) raises progress to the fourth power: progress 0.9 gives
            // about 0.656 and progress 0.5 gives 0.0625.
            float thumbPosition = interpolator.getInterpolation(thumbProgress);

            //  滑块背景缩放的比例
            float scale = isOn ? trackPosition : 1 - trackPosition;
            // When on and settled (trackPosition 0), the white overlay scales to 0 and the on
            // color shows in full; when off and settled, it scales to thumbScale and leaves a ring
            // of the off color around it.
            scale *= thumbScale;

            //滑块背景 偏移大小
            float offset = isOn ? 1 - trackPosition : trackPosition;
            // The scale pivot moves between the center and a point one thumb radius inside the
            // right end of the inner track.
            offset *= innerRight - centerX - thumbRadius;
            //画遮盖背景,保证背景缩小时,白色背景不会影像其他效果
            {
                // save and restore confine the scale to the overlay, so the thumb is drawn
                // unscaled.
                canvas.save();
                canvas.scale(scale, scale, centerX + offset, centerY);
                paint.setColor(0xffffffff);
                canvas.drawPath(trackPath, paint);
                canvas.restore();
            }

            //draw thumb
            {
                canvas.save();
                // Moves the closed-position thumb path to the computed x, and down by shadowOffset
                // for the shadow pass.
                canvas.translate(computeThumbOffset(thumbPosition), shadowOffset);

                // In OPENING or CLOSING the stretch grows as the animation runs; in a rest state
                // it shrinks back, so a move to a rest state starts with the thumb at its widest.
                buildThumbPath((state == STATE_CLOSING || state == STATE_OPENING) ? 1 - thumbPosition : thumbPosition);

                if (shadowEnabled) { // 阴影
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xff333333);
                    // The radial shader replaces the solid color while it is set, so it must be
                    // cleared before the white fill.
                    paint.setShader(shadowGradient);
                    canvas.drawPath(thumbPath, paint);
                    paint.setShader(null);
                }

                // Cancels the shadow's downward shift, so the thumb itself sits at the slot
                // position.
                canvas.translate(0, -shadowOffset);
                canvas.scale(0.98f, 0.98f, thumbDiameter / 2, thumbDiameter / 2);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffffffff);

                canvas.drawPath(thumbPath, paint);

                paint.setStyle(Paint.Style.STROKE);
                // The outline is half the border width: 1.4px in the 56px example.
                paint.setStrokeWidth(borderWidth * .5f);
                paint.setColor(isOn ? onBorderColor : 0xffbfbfbf);
                canvas.drawPath(thumbPath, paint);

                canvas.restore();
            }
            // Clears style, color, stroke width and antialias, so no setting carries into the next
            // frame.
            paint.reset();

            // This redraw loop is what drives the animation: it runs until both progress values
            // reach 0.
            if (trackProgress > 0.0f || thumbProgress > 0.0f) {
                invalidate(); // 动画没有完成则持续进行绘制
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A toggle starts only at rest and when at least one progress value is 0; the product
        // becomes 0 as soon as either animation has finished.
        if ((state == STATE_OPENED || state == STATE_CLOSED) && trackProgress * thumbProgress == 0.0f) {
            // 没有正在进行的开关动画
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Consuming DOWN is needed for the UP of the same gesture to be delivered
                    // here.
                    return true;
                case MotionEvent.ACTION_UP: // do animate
                    previousState = state;
                    thumbProgress = 1.0f;
                    if (state == STATE_CLOSED) {
                        // The intermediate state is set before the listener runs; the default
                        // listener then moves straight on to OPENED with both progress values at
                        // 1.
                        updateState(STATE_OPENING);
                        listener.onOpened(this);
                    } else if (state == STATE_OPENED) {
                        updateState(STATE_CLOSING);
                        listener.onClosed(this);
                    }
                    // Runs on every accepted tap, after the state listener.
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
            }
        }

        // Reached for every event except an accepted DOWN, so the base View's own touch handling
        // still runs.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // Stored so that onTouchEvent can call it directly, besides being registered with the base
        // View.
        clickListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        // null is rejected because onTouchEvent calls the listener without a check.
        if (l == null) throw new IllegalArgumentException("empty listener");
        listener = l;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // This local named state is the parcel wrapper, not the switch's state field.
        SavedState state = new SavedState(superState);
        state.opened = opened;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        opened = savedState.opened;
        // Restores straight to a rest state and leaves previousState unchanged.
        this.state = opened ? STATE_OPENED : STATE_CLOSED;
        invalidate();
    }

    /**
     * Called from onTouchEvent when a tap begins, with the state already OPENING or CLOSING.
     */
    public interface OnStateChangedListener {
        /**
         * stateChanged of targetView
         *
         * @param view toggleView
         */
        void onOpened(SwitchView view);

        void onClosed(SwitchView view);
    }
}
