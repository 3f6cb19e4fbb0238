/*
 * Binds LinkSuccessFragment's annotated fields to views in its inflated layout and wires the
 * button's click to onViewClicked. The constructor runs on the UI thread with the fragment's root
 * view. unbind reverses every assignment and works only once: it nulls target first and throws if
 * target is already null.
 */
package com.dranetor.yeti.ui.link_success;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class LinkSuccessFragment_ViewBinding implements Unbinder {
  private LinkSuccessFragment target;

  private View buttonView;

  @UiThread
  public LinkSuccessFragment_ViewBinding(final LinkSuccessFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing from the layout or the view has
    // another type, so a layout change fails at bind time rather than later.
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mMovie = Utils.findRequiredViewAsType(source, R.id.movie, "field 'mMovie'", TextView.class);
    target.mMusic = Utils.findRequiredViewAsType(source, R.id.music, "field 'mMusic'", TextView.class);
    target.mBook = Utils.findRequiredViewAsType(source, R.id.book, "field 'mBook'", TextView.class);
    target.mPlace = Utils.findRequiredViewAsType(source, R.id.place, "field 'mPlace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", Button.class);
    // Kept apart from the fragment's field so unbind can still remove the click listener after
    // mButton is cleared.
    buttonView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mUserAge = null;
    target.mUserName = null;
    target.mMovie = null;
    target.mMusic = null;
    target.mBook = null;
    target.mPlace = null;
    target.mButton = null;
    target.mRootView = null;

    // Removing the listener releases its hold on the fragment, which the anonymous listener
    // captured as target.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
