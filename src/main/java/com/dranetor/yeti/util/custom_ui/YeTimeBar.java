/*
 * Builds a top bar view with an optional back icon, an optional right icon and a title, all read
 * from XML attributes when the view is constructed. The constructor inflates the layout into the
 * bar itself and binds the three child views. It then hides each icon whose drawable attribute is
 * absent and can pad the top by the status bar height. Clicks on either icon go to a registered
 * OnActionClickListener, with a flag telling left from right.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.StringUtils;

public class YeTimeBar extends FrameLayout {

    private Drawable backDrawable;
    private Drawable rightDrawable;

    private String titleText;
    private boolean fitStatusBar;

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.right_iv)
    ImageView mRightIv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;

    private OnActionClickListener clickListener;

    public YeTimeBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initAttributes(attributeSet);
    }

    private void initAttributes(AttributeSet attributeSet) {
        // Inflation and binding must come first, because the visibility, image and title calls
        // below use mBackIv, mRightIv and mTitleTv.
        inflate(getContext(),R.layout.layout_top_action,this);
        ButterKnife.bind(this);

        TypedArray attribTypedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.YeTimeBar);
        backDrawable = attribTypedArray.getDrawable(R.styleable.YeTimeBar_barBackIcon);
        rightDrawable = attribTypedArray.getDrawable(R.styleable.YeTimeBar_barRightIcon);
        titleText = attribTypedArray.getString(R.styleable.YeTimeBar_barTitle);
        fitStatusBar = attribTypedArray.getBoolean(R.styleable.YeTimeBar_barFitStatusBar, false);
        // The TypedArray is recycled only after all four values are copied into fields, since it
        // must not be read once recycled.
        attribTypedArray.recycle();

        if (backDrawable == null) {
            mBackIv.setVisibility(GONE);
        } else {
            mBackIv.setImageDrawable(backDrawable);
        }

        if (rightDrawable == null) {
            mRightIv.setVisibility(GONE);
        } else {
            mRightIv.setImageDrawable(rightDrawable);
        }


        // When StringUtils.isEmpty reports the title empty or missing, the title view is left
        // exactly as the layout inflated it.
        if (!StringUtils.isEmpty(titleText)) {
            setTitleText(titleText);
        }

        //状态栏下面的layout是否向下偏移一个状态栏的高度
        if (fitStatusBar) {
            // The existing top padding is kept and the status bar height is added to it; for
            // example, 8 px of padding and a 24 px bar give 32 px, and a height of 0 leaves the
            // padding unchanged.
            setPadding(getPaddingLeft(), getPaddingTop() + getStatusBarHeight(),
                    getPaddingRight(), getPaddingBottom());
        }

    }

    /**
     * Makes the title view visible before setting its text, so any call shows the title view, even
     * one with empty text.
     */
    public void setTitleText(String titleText) {

        mTitleTv.setVisibility(VISIBLE);

        if (mTitleTv != null) {
            mTitleTv.setText(titleText);
        }
    }

    /**
     * Finds the height by reflection: the status_bar_height field of the internal dimen class
     * holds a resource id, which is resolved to pixels. Below KitKat, or on any exception during
     * the lookup, it returns 0.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                statusBarHeight = getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public void setClickListener(OnActionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @OnClick({R.id.back_iv, R.id.right_iv})
    public void onViewClicked(View view) {
        // Both icons share this handler, and the view id picks the isLeft flag passed on: true for
        // the back icon, false for the right one. While no listener is set, a click does nothing.
        switch (view.getId()) {
            case R.id.back_iv:
                //返回按钮
                if (clickListener!=null){
                    clickListener.onClick(true,view);
                }
                break;
            case R.id.right_iv:
                //右边按钮
                if (clickListener!=null){
                    clickListener.onClick(false,view);
                }
                break;
        }
    }

    public interface OnActionClickListener{
        void onClick(boolean isLeft, View view);
    }
}
