/*
 * Binds WebFragment's four annotated views from the inflated layout and routes close-button
 * clicks, through a debouncing listener, to onViewClicked; unbind undoes both. Each lookup is
 * required, so a layout missing any of these ids fails when bound, with the quoted field name in
 * the message.
 */
package com.dranetor.yeti.ui.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.YeWebView;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  private View closeBtnView;

  @UiThread
  public WebFragment_ViewBinding(final WebFragment target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", YeWebView.class);
    target.mWebPb = Utils.findRequiredViewAsType(source, R.id.web_pb, "field 'mWebPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageButton.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    // Unbinding works once only: target is cleared right away, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mWebPb = null;
    target.mCloseBtn = null;
    target.mFrameLayout = null;

    // The close button is kept in closeBtnView so its click listener can be detached after the
    // fragment's field has been set to null.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
