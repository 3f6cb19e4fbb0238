/*
 * Shows a full-screen, semi-transparent first-use guide as a dialog that steps through three hint
 * labels, each visible for about two seconds: recording, then play, then state. onViewCreated
 * sizes and places the labels as fractions of the screen width and starts the chain. Each step
 * posts the next one on its own label's view, and the last step records in preferences that the
 * guide was seen, then dismisses the dialog. onStart stretches the dialog window and the
 * background image to the full display. The null checks in the steps rely on onDestroyView
 * unbinding, which sets the bound fields to null.
 */
package com.dranetor.yeti.ui.guide;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranetor.yeti.R;
import com.dranetor.yeti.ui.base.BaseDialogFragment;
import com.dranetor.yeti.util.PreferenceUtils;
import com.dranetor.yeti.util.ViewUtils2;

public class GuideFragment extends BaseDialogFragment {

    @BindView(R.id.background_canvas)
    ImageView mBackgroundCanvas;
    @BindView(R.id.guide_match_recording)
    TextView mGuideMatchRecording;
    @BindView(R.id.guide_match_state)
    TextView mGuideMatchState;
    @BindView(R.id.guide_match_play)
    TextView mGuideMatchPlay;
    @BindView(R.id.flag)
    View mFlag;

    /**
     * Read from display metrics in both onViewCreated and onStart. onStart runs later, so its
     * values are the ones used to size the window.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Kept from onCreateView so that onDestroyView can clear the bound views.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because a DialogFragment's style must be in place before its dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_Semitransparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_guide, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;


        // Label widths are fixed fractions of the screen width, rounded to whole pixels. On a
        // 1080-pixel screen rw = 572 (from 572.4), sw = 605 (from 604.8) and pw = 518 (from
        // 518.4).
        int rw = (int) Math.round(screenWidth * 0.53);
        int sw = (int) Math.round(screenWidth * 0.56);
        int pw = (int) Math.round(screenWidth * 0.48);
        Log.i("demoWidth", "rw = " + rw + "-- sw = " + sw + "-- pw = " + pw + "-- w = " + screenWidth);
        RelativeLayout.LayoutParams recordParams = new RelativeLayout.LayoutParams(rw, ViewGroup.LayoutParams.WRAP_CONTENT);
        recordParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        mGuideMatchRecording.setLayoutParams(recordParams);

        // The state label sits right-aligned directly above the recording label, and the play
        // label lines up its bottom with the flag view.
        RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(sw, ViewGroup.LayoutParams.WRAP_CONTENT);
        stateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        stateParams.addRule(RelativeLayout.ABOVE, R.id.guide_match_recording);
        mGuideMatchState.setLayoutParams(stateParams);

        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(pw, ViewGroup.LayoutParams.WRAP_CONTENT);
        playParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        playParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.flag);
        mGuideMatchPlay.setLayoutParams(playParams);

        // Starts the chain: the recording label shows for 2000 ms and is then removed from layout,
        // after which the play step follows.
        ViewUtils2.setVisible(mGuideMatchRecording, true);
        mGuideMatchRecording.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils2.setGone(mGuideMatchRecording, true);
                showPlayHint();
            }
        }, 2000);
    }

    private void showPlayHint() {
        // A guide closed early (back, or its screen closed or turned) is unbound by now: nothing
        // more to show.
        if (mGuideMatchPlay == null) return;
        ViewUtils2.setVisible(mGuideMatchPlay, true);
        mGuideMatchPlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils2.setGone(mGuideMatchPlay, true);
                showStateHint();
            }
        }, 2000);
    }

    private void showStateHint() {
        if (mGuideMatchState == null) return;
        ViewUtils2.setVisible(mGuideMatchState, true);
        mGuideMatchState.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unbound the same way: the guide is not counted as seen.
                if (mGuideMatchState == null) return;
                ViewUtils2.setGone(mGuideMatchState, true);
                PreferenceUtils.putString("extra_has_guide_recording", "true");
                // Its screen may be in the background with its state saved.
                dismissAllowingStateLoss();
            }
        }, 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Only when the fragment has a dialog are its window and the background image sized to the
        // full display. The image is drawn at 30% opacity.
        if (dialog != null) {
            screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
            dialog.getWindow().setLayout(screenWidth, screenHeight);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            mBackgroundCanvas.setLayoutParams(params);
            mBackgroundCanvas.setAlpha(0.3f);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
