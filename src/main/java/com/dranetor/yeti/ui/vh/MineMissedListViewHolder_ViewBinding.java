/*
 * Unbinder for MineMissedListViewHolder: the constructor finds the section layout and the
 * RecyclerView by id with class checks, throwing if either is missing, and unbind sets both fields
 * back to null, once only.
 */
package com.dranetor.yeti.ui.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class MineMissedListViewHolder_ViewBinding implements Unbinder {
  private MineMissedListViewHolder target;

  @UiThread
  public MineMissedListViewHolder_ViewBinding(MineMissedListViewHolder target, View source) {
    this.target = target;

    target.mShowMissCall = Utils.findRequiredViewAsType(source, R.id.show_miss_call, "field 'mShowMissCall'", LinearLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.miss_call_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMissedListViewHolder target = this.target;
    // A repeat unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowMissCall = null;
    target.mList = null;
  }
}
