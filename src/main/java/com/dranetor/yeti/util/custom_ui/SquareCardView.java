/*
 * Sizes a CardView so its height equals its measured width times aspectRatio, read from
 * cardHeightRatio, and replaces the height the parent offered with that exact value.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.dranetor.yeti.R;

public class SquareCardView extends CardView {

    /**
     * Only the AttributeSet constructors read the attribute; a card made in code keeps 1.
     */
    private float aspectRatio = 1F;

    public SquareCardView(Context context) {
        super(context);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The ratio defaults to 1; a card made in code keeps 1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareCardView);
        aspectRatio = a.getFloat(R.styleable.SquareCardView_cardHeightRatio, 1F);
        a.recycle();
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareCardView);
        aspectRatio = a.getFloat(R.styleable.SquareCardView_cardHeightRatio, 1F);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures once from the specs only to learn the width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();

        // Width 300 with ratio 1.5 gives an exact height of 450; the cast truncates fractions.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * aspectRatio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
