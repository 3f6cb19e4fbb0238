/*
 * Binds the fragment's mine_bar view to its mMineBar field and clears it on unbind.
 * Utils.findRequiredViewAsType throws when the view is missing or has a different type.
 */
package com.dranetor.yeti.ui.home.broadcasts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;

public class BroadcastsFragment_ViewBinding implements Unbinder {
  private BroadcastsFragment target;

  @UiThread
  public BroadcastsFragment_ViewBinding(BroadcastsFragment target, View source) {
    this.target = target;

    target.mMineBar = Utils.findRequiredViewAsType(source, R.id.mine_bar, "field 'mMineBar'", YeTimeBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastsFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMineBar = null;
  }
}
