/*
 * Binds YeLinkEditView's fields to views found by id under a source view, and routes clicks on the
 * add-link and add-image views to onViewClicked. Each lookup is required, so a layout missing any
 * of these ids fails during binding rather than later. unbind reverses the work: it nulls the
 * fields, detaches the two click listeners, and throws if called a second time.
 */
package com.dranetor.yeti.util.custom_ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class YeLinkEditView_ViewBinding implements Unbinder {
    private YeLinkEditView target;

    private View addLinkView;
    private View articleAddImgView;

    @UiThread
    public YeLinkEditView_ViewBinding(YeLinkEditView target) {
        // Binding a view to itself: the view is both the owner of the fields and the root searched
        // for ids.
        this(target, target);
    }

    @UiThread
    public YeLinkEditView_ViewBinding(final YeLinkEditView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.add_link_fl, "field 'mAddLinkFl' and method 'onViewClicked'");
        target.mAddLinkFl = Utils.castView(view, R.id.add_link_fl, "field 'mAddLinkFl'", LinearLayout.class);
        // Kept so that unbind can remove the click listener installed here.
        addLinkView = view;
        // DebouncingOnClickListener ignores a click that comes too soon after the previous one
        // before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mImgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'mImgIv'", ImageView.class);
        target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'mCategoryTv'", TextView.class);
        target.mTitleEdt = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleEdt'", EditText.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.article_add_img_iv, "field 'mArticleAddImgIv' and method 'onViewClicked'");
        target.mArticleAddImgIv = Utils.castView(view, R.id.article_add_img_iv, "field 'mArticleAddImgIv'", ImageView.class);
        articleAddImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mArticleTitleEdt = Utils.findRequiredViewAsType(source, R.id.article_title_edt, "field 'mArticleTitleEdt'", EditText.class);
        target.mArticleLayout = Utils.findRequiredViewAsType(source, R.id.article_layout, "field 'mArticleLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YeLinkEditView target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddLinkFl = null;
        target.mImgIv = null;
        target.mCategoryTv = null;
        target.mTitleEdt = null;
        target.mProgressBar = null;
        target.mErrorTv = null;
        target.mArticleAddImgIv = null;
        target.mArticleTitleEdt = null;
        target.mArticleLayout = null;

        // Detaching the listeners drops their captured references to the target view.
        addLinkView.setOnClickListener(null);
        addLinkView = null;
        articleAddImgView.setOnClickListener(null);
        articleAddImgView = null;
    }
}
