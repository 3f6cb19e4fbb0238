/*
 * Finds the bar view by id when the fragment binds, and clears it on unbind. The fragment stores
 * this object as its Unbinder. Binding fails if mine_bar is missing or is not a YeTimeBar.
 */
package com.dranetor.yeti.ui.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.mMineBar = Utils.findRequiredViewAsType(source, R.id.mine_bar, "field 'mMineBar'", YeTimeBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMineBar = null;
  }
}
