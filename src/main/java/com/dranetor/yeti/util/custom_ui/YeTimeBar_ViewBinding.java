/*
 * Wires a YeTimeBar's child views and click handlers by view id, and undoes that wiring on unbind.
 * The constructor finds the back icon, right icon and title under the source view and stores them
 * in the target's fields. It sends clicks on both icons to onViewClicked through debouncing
 * listeners. It keeps the two icon views so that unbind, after nulling the target's fields, can
 * also clear their listeners.
 */
package com.dranetor.yeti.util.custom_ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class YeTimeBar_ViewBinding implements Unbinder {
  private YeTimeBar target;

  private View backView;
  private View rightView;


  @UiThread
  public YeTimeBar_ViewBinding(YeTimeBar target) {
    // Uses the bar itself as the root under which the child views are searched.
    this(target, target);
  }

  @UiThread
  public YeTimeBar_ViewBinding(final YeTimeBar target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_iv, "field 'mRightIv' and method 'onViewClicked'");
    target.mRightIv = Utils.castView(view, R.id.right_iv, "field 'mRightIv'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YeTimeBar target = this.target;
    // Unbinding works only once, because target is cleared below and a second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mRightIv = null;
    target.mTitleTv = null;

    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
