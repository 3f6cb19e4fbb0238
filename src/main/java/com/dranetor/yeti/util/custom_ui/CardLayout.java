/*
 * Lays out a card whose cover height comes from the layout's own measured width, with one or two
 * center views placed to straddle the cover's bottom edge. Child views are looked up once
 * inflation finishes. Sizing runs on the first measure pass only, after which the layout measures
 * again with the new params.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.ViewUtils2;

public class CardLayout extends RelativeLayout {

    private View coverView;
    private View bottomView;
    private View centerView;
    private View centerView2;
    /**
     * Guards the one-time param change; later measure passes keep whatever params were set then.
     */
    private boolean firstMeasure = true;

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        coverView = findViewById(R.id.link_cover_rl);
        bottomView = findViewById(R.id.link_bottom_rl);
        centerView = findViewById(R.id.link_center_rl);
        centerView2 = findViewById(R.id.link_center_rl2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (firstMeasure) {
            RelativeLayout.LayoutParams coverViewParams = (LayoutParams) coverView.getLayoutParams();
            // Width minus 76dp, e.g. a 1080px-wide card where 76dp converts to 228px gets a cover
            // 852px tall.
            coverViewParams.height = getMeasuredWidth() - ViewUtils2.dpToPx(getContext(), 76.0F);
            RelativeLayout.LayoutParams centerViewParams = (LayoutParams) centerView.getLayoutParams();
            // Puts the view's vertical center on the cover's bottom edge: cover 852 and view
            // height 100 give margin 802. It reads the layout-param height, so it holds for a
            // fixed pixel height.
            centerViewParams.topMargin = coverViewParams.height - centerViewParams.height / 2;

            // The second center view may be absent from the layout.
            if (null != centerView2) {

                RelativeLayout.LayoutParams centerView2Params = (LayoutParams) centerView2.getLayoutParams();
                centerView2Params.topMargin = coverViewParams.height - centerView2Params.height / 2;
            }
            firstMeasure = false;
            // Measures again so the children pick up the changed params in this same pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
