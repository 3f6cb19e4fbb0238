/*
 * Folds a text child to collapsedLines and lets a toggle child fold or unfold it with a height
 * animation. After inflation onFinishInflate finds both children, so they must exist before
 * setText, click or measure use them. setText flags a new measure: onMeasure then measures the
 * text unbounded and, if it has more lines than collapsedLines, records the full text height and
 * the folded layout height and shows the toggle. A click flips collapsed, stores it in the
 * optional SparseBooleanArray under position, and runs ExpandAnimation, which resizes the layout
 * and caps the text's max height each frame. setTextWithState restores a stored state for recycled
 * list rows.
 */
package com.dranetor.yeti.util.custom_ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetor.yeti.R;

/**
 * Vertical layout holding a text child and a toggle child. The text folds to collapsedLines and
 * animates between the folded and full heights.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ExpandableTextView.class.getSimpleName();

    protected TextView contentView;
    protected TextView toggleView;

    /**
     * Set true when a click starts the animation and reset in onAnimationEnd; while true,
     * onInterceptTouchEvent takes every touch from the children.
     */
    private boolean animating;
    /**
     * Starts true, so a view with no stored state shows the text folded.
     */
    private boolean collapsed = true;

    /**
     * Set by setText; onMeasure runs the fold calculation once and then clears it, so later passes
     * measure normally.
     */
    private boolean needsMeasure;
    /**
     * Layout height minus text height, the space the toggle and padding take; ExpandAnimation
     * subtracts it from the layout height to get the text's max height.
     */
    private int heightOffset;
    /**
     * Height of the text with all lines shown, from getTextHeight.
     */
    private int fullHeight;
    /**
     * Measured layout height with the text at collapsedLines and the toggle shown; the collapse
     * animation ends here.
     */
    private int collapsedHeight;

    /**
     * Optional per-position fold states; a missing key counts as collapsed.
     */
    private SparseBooleanArray expandStates;
    private ExpandStateListener expandListener;

    private static final float DEFAULT_TEXT_ALPHA = 0.7F;
    private static final int DEFAULT_COLLAPSED_LINES = 8;
    private static final int DEFAULT_ANIM_DURATION = 300;

    private int position;
    private int collapsedLines;
    private float textAlpha;
    private int animDuration;

    /**
     * The toggle shows expandLabel while folded and collapseLabel while unfolded.
     */
    private String expandLabel = "展开";
    private String collapseLabel = "收起";

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes also hides the view until setText gets non-empty text.
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View view) {
        // The toggle is gone when the text fits in collapsedLines, so clicks do nothing then.
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }
        // update toggle flag
        collapsed = !collapsed;

        // update toggle label
        toggleView.setText(collapsed ? expandLabel : collapseLabel);

        // Saving the new state lets setTextWithState restore it when this row is rebound.
        if (null != expandStates) {
            expandStates.put(position, collapsed);
        }
        // expand/collapse with animation
        animating = true;
        Animation animation;
        // Expanding grows the layout by the text still hidden: layout 240, text 190, full text 400
        // gives 240 + 400 - 190 = 450.
        if (collapsed) {
            // collapsing with animation
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // expanding with animation
            animation = new ExpandAnimation(this, getHeight(), getHeight() + fullHeight - contentView.getHeight());
        }

        // Keeps the final frame until onAnimationEnd clears the animation.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text dims to textAlpha at the start and applyTransformation raises it back
                // to 1.
                setViewAlpha(contentView, textAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();

                animating = false;

                if (expandListener != null) {
                    // Passes !collapsed, so the listener gets true when the full text is shown.
                    expandListener.onExpandStateChanged(contentView, !collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Dropping any running animation first makes a repeated click start from the current
        // getHeight.
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * 如果动画中，则拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The toggle cannot be clicked again until onAnimationEnd resets the flag.
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // contentView and toggleView stay null until this runs.
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips the fold calculation when the text is unchanged or the view is gone; while gone,
        // needsMeasure stays true until the view is shown.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Cleared first so later passes, such as those the animation's requestLayout calls start,
        // keep the max lines and height already set.
        needsMeasure = false;

        // 第一次measure - 展开，无限行，隐藏toggle
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The text fits: it stays unlimited with the toggle hidden, and fullHeight and
        // collapsedHeight keep their old values.
        if (contentView.getLineCount() <= collapsedLines) {
            return;
        }

        // 第二次measure - 按折叠行数，显示toggle
        fullHeight = getTextHeight(contentView);
        // 默认折叠的ExpandableTextView
        if (collapsed) {
            contentView.setMaxLines(collapsedLines);
        }
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // 计算折叠高度
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted because getHeight is only valid after layout.
                    heightOffset = getHeight() - contentView.getHeight();
                }
            });
            // Taken right after measuring with the text capped and the toggle visible.
            collapsedHeight = getMeasuredHeight();
        } else {
            // Shown unfolded: measures once folded for the height to fold to, then unfolded again.
            contentView.setMaxLines(collapsedLines);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            collapsedHeight = getMeasuredHeight();
            // For example, collapsedHeight 240 with a folded text height of 190 gives an offset of
            // 50.
            heightOffset = collapsedHeight - contentView.getMeasuredHeight();
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnExpandStateChangeListener(@Nullable ExpandStateListener listener) {
        this.expandListener = listener;
    }

    /**
     * 实际调用设置text的方法
     */
    public void setText(@Nullable CharSequence text) {
        // 每次重新setText 都重新计算
        needsMeasure = true;
        // Empty text hides the whole view.
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 传位置等信息的
     */
    public void setTextWithState(@Nullable CharSequence text, @NonNull SparseBooleanArray expandStates, int
            position) {

        this.expandStates = expandStates;
        this.position = position;
        // Positions never toggled default to collapsed.
        boolean isCollapsed = expandStates.get(position, true);

        // Stops an animation left over from the row's previous content.
        clearAnimation();
        // 判断是否展开
        collapsed = isCollapsed;
        // 展开按钮的标签
        toggleView.setText(collapsed ? expandLabel : collapseLabel);
        // 展示text
        setText(text);

        // 恢复为wrap_content，清除动画留下的固定高度
        ExpandableTextView.this.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        // Runs onMeasure again with needsMeasure set by setText.
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        // Returns an empty string before inflation.
        return contentView == null ? "" : contentView.getText();
    }

    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        // The TypedArray is recycled once the three values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Defaults are 8 lines, 300 ms and alpha 0.7.
        collapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_COLLAPSED_LINES);
        animDuration = a.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        textAlpha = a.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_TEXT_ALPHA);
        a.recycle();
        setOrientation(VERTICAL);
        // Stays hidden until setText gets non-empty text.
        setVisibility(GONE);
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.expandable_text);
        toggleView = (TextView) findViewById(R.id.expand_collapse);
        toggleView.setText(collapsed ? expandLabel : collapseLabel);
        // Clicks on the toggle go to onClick.
        toggleView.setOnClickListener(this);
    }

    /**
     * Routes the listener to the text child, not to this layout; contentView is null before
     * onFinishInflate.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }

    private static boolean isHoneycombOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    private static boolean isLollipopOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View view, float alpha) {
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            //AlphaAnimation设置为always模式,一直生效
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int drawableRes) {
        Resources resources = context.getResources();
        return isLollipopOrLater()
                ? resources.getDrawable(drawableRes, context.getTheme())
                : resources.getDrawable(drawableRes);

    }

    /**
     * Top of the line after the last one plus compound padding, e.g. 10 lines with getLineTop(10)
     * = 400 and padding 8 + 8 gives 416; getLayout must be non-null, so call it only after a
     * measure.
     */
    private static int getTextHeight(@NonNull TextView textView) {
        Layout layout = textView.getLayout();
        int totalHeight = layout.getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView
                .getCompoundPaddingBottom();
        return totalHeight;
    }

    /**
     * isExpanded is true when the full text is shown.
     */
    public interface ExpandStateListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Inner class that reads animDuration, contentView, heightOffset and textAlpha from the
     * enclosing view.
     */
    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Start 240, end 450 and time 0.5 give 345; the text max height is then 345 - 50 =
            // 295.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - heightOffset);

            // Alpha is left alone when textAlpha is 1.
            if (Float.compare(textAlpha, 1F) != 0) {
                setViewAlpha(contentView, textAlpha + (1F - textAlpha) * interpolatedTime);
            }

            // Leaves a fixed layout height after the animation; setTextWithState sets it back to
            // WRAP_CONTENT.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that each frame changes this view's bounds.
            return true;
        }
    }
}
