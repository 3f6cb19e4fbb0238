/*
 * Connects GuideFragment's five view fields to the views in its inflated layout and clears them
 * again on unbind. The fragment's own null checks depend on that clearing.
 */
package com.dranetor.yeti.ui.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  @UiThread
  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout, naming the field in the message.
    // The typed lookups also check the view's class.
    target.mBackgroundCanvas = Utils.findRequiredViewAsType(source, R.id.background_canvas, "field 'mBackgroundCanvas'", ImageView.class);
    target.mGuideMatchRecording = Utils.findRequiredViewAsType(source, R.id.guide_match_recording, "field 'mGuideMatchRecording'", TextView.class);
    target.mGuideMatchState = Utils.findRequiredViewAsType(source, R.id.guide_match_state, "field 'mGuideMatchState'", TextView.class);
    target.mGuideMatchPlay = Utils.findRequiredViewAsType(source, R.id.guide_match_play, "field 'mGuideMatchPlay'", TextView.class);
    target.mFlag = Utils.findRequiredView(source, R.id.flag, "field 'mFlag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundCanvas = null;
    target.mGuideMatchRecording = null;
    target.mGuideMatchState = null;
    target.mGuideMatchPlay = null;
    target.mFlag = null;
  }
}
