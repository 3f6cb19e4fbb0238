/*
 * Wires SoundMatchFragment to its layout. The constructor looks up each view by id in source,
 * casts it to the field's type and stores it on the fragment. For the nine clickable views it also
 * keeps the view in a field of its own and sets a debouncing listener that passes the clicked view
 * to target.onViewClicked. unbind must follow the constructor once: it nulls the fragment's
 * fields, detaches every listener and drops the kept views, so the fragment holds no views after
 * its layout is gone.
 */
package com.dranetor.yeti.ui.home.sound_matching;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.LrcTextView;
import com.dranetor.yeti.util.custom_ui.sound.AudioRecordButton;

import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * Binds SoundMatchFragment's seventeen view fields and routes its nine clickable views to
 * onViewClicked; unbind clears both.
 */
public class SoundMatchFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind nulls it, and unbind uses that
   * null to refuse a second call.
   */
  private SoundMatchFragment target;

  /**
   * These clickable views are kept only so unbind can remove their listeners; each is set in the
   * constructor right before its listener.
   */
  private View viewShare;
  private View viewReRecorded;
  private View viewStopRecording;
  private View viewChangeLevel;
  private View viewPic;
  private View viewBlankSwitching;
  private View viewSwitchHome;
  private View viewStartMatch;
  private View viewRemind;

  /**
   * Runs on the UI thread, and source must hold every id used here. The lookup throws, naming the
   * field in its message, when an id is missing or its view has another type, so a layout change
   * fails at bind time instead of leaving a null field.
   */
  @UiThread
  public SoundMatchFragment_ViewBinding(final SoundMatchFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views take two steps: findRequiredView returns the plain View to keep for unbind,
    // then castView gives the typed field. The description string only feeds the error message.
    view = Utils.findRequiredView(source, R.id.blank_switching, "field 'mBlankSwitching' and method 'onViewClicked'");
    target.mBlankSwitching = Utils.castView(view, R.id.blank_switching, "field 'mBlankSwitching'", RelativeLayout.class);
    viewBlankSwitching = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view goes to the same method with the clicked view, which has to branch
        // on its id, so a new clickable view needs a case there too.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic, "field 'mPic' and method 'onViewClicked'");
    target.mPic = Utils.castView(view, R.id.pic, "field 'mPic'", RelativeLayout.class);
    viewPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view that is only read or updated uses findRequiredViewAsType, which looks up and casts in
    // one call and keeps no reference in this class.
    target.mSoundRecording = Utils.findRequiredViewAsType(source, R.id.sound_recording, "field 'mSoundRecording'", AudioRecordButton.class);
    view = Utils.findRequiredView(source, R.id.re_recorded, "field 'mReRecorded' and method 'onViewClicked'");
    target.mReRecorded = Utils.castView(view, R.id.re_recorded, "field 'mReRecorded'", Button.class);
    viewReRecorded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mCameraPreview'", CameraRecordGLSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.change_level, "field 'mChangeLevel' and method 'onViewClicked'");
    target.mChangeLevel = Utils.castView(view, R.id.change_level, "field 'mChangeLevel'", TextView.class);
    viewChangeLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtext = Utils.findRequiredViewAsType(source, R.id.subtext, "field 'mSubtext'", LrcTextView.class);
    target.mRecordingState = Utils.findRequiredViewAsType(source, R.id.recording_state, "field 'mRecordingState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.start_match, "field 'mStartMatch' and method 'onViewClicked'");
    target.mStartMatch = Utils.castView(view, R.id.start_match, "field 'mStartMatch'", ImageView.class);
    viewStartMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_home, "field 'mSwitchHome' and method 'onViewClicked'");
    target.mSwitchHome = Utils.castView(view, R.id.switch_home, "field 'mSwitchHome'", ImageView.class);
    viewSwitchHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onViewClicked'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind, "field 'mRemind' and method 'onViewClicked'");
    target.mRemind = Utils.castView(view, R.id.remind, "field 'mRemind'", TextView.class);
    viewRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mStartRecording = Utils.findRequiredViewAsType(source, R.id.start_recording, "field 'mStartRecording'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.stop_recording, "field 'mStopRecording' and method 'onViewClicked'");
    target.mStopRecording = Utils.castView(view, R.id.stop_recording, "field 'mStopRecording'", ImageView.class);
    viewStopRecording = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mReadyMatch = Utils.findRequiredViewAsType(source, R.id.ready_match, "field 'mReadyMatch'", LinearLayout.class);
    target.mRecording = Utils.findRequiredViewAsType(source, R.id.recording, "field 'mRecording'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally before the field is nulled, so the rest of the method can still
    // clear its fields.
    SoundMatchFragment target = this.target;
    // A second unbind throws at once, because the kept views below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment can outlive its views without holding them; any code that runs after unbind
    // must expect these fields to be null.
    target.mBlankSwitching = null;
    target.mPic = null;
    target.mSoundRecording = null;
    target.mReRecorded = null;
    target.mCameraPreview = null;
    target.mChangeLevel = null;
    target.mTitle = null;
    target.mSubtext = null;
    target.mRecordingState = null;
    target.mStartMatch = null;
    target.mSwitchHome = null;
    target.mShare = null;
    target.mRemind = null;
    target.mStartRecording = null;
    target.mStopRecording = null;
    target.mReadyMatch = null;
    target.mRecording = null;

    // Removing each listener breaks the view's link to the anonymous listener, which holds target,
    // and then the kept view is dropped too. The order here need not match the binding order.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewReRecorded.setOnClickListener(null);
    viewReRecorded = null;
    viewStopRecording.setOnClickListener(null);
    viewStopRecording = null;
    viewChangeLevel.setOnClickListener(null);
    viewChangeLevel = null;
    viewPic.setOnClickListener(null);
    viewPic = null;
    viewBlankSwitching.setOnClickListener(null);
    viewBlankSwitching = null;
    viewSwitchHome.setOnClickListener(null);
    viewSwitchHome = null;
    viewStartMatch.setOnClickListener(null);
    viewStartMatch = null;
    viewRemind.setOnClickListener(null);
    viewRemind = null;
  }
}
