/*
 * Extends NestedScrollWebView with one optional listener that receives every scroll change
 * reported to onScrollChanged, after the superclass has handled it. The listener is set and read
 * through the custom getter and setter. With no listener set, scrolling behaves exactly as in the
 * superclass.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.util.AttributeSet;

public class YeWebView extends NestedScrollWebView {

    public interface ScrollChangeListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollChangeListener scrollChangeListener;

    public YeWebView(Context context) {
        super(context);
    }

    public YeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollChangeListener!=null){
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }

    }

    public ScrollChangeListener getCustomScrollChangeListener() {
        return scrollChangeListener;
    }

    /**
     * Passing null stops the forwarding, and a new listener replaces any earlier one.
     */
    public void setCustomScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }
}
