package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for RongCloud IMKit's image view that loads a URL, with a default image until then.
 */
public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defaultResId) {
        Glide.with(getContext()).load(url).placeholder(defaultResId).error(defaultResId).dontAnimate().into(this);
    }

    public void setAvatar(String url, int defaultResId) {
        setResource(url, defaultResId);
    }
}
