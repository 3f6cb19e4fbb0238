/*
 * Runs the searching and matched screens of voice matching. While searching, it animates a ripple
 * and shows a prompt that changes after a minute. showMatchedUser swaps to a panel for the other
 * user and, if that user has a recording, plays it with a seconds countdown. Hanging up returns to
 * searching, and the back button cancels matching; both go through the hosting MatchingActivity.
 * Static flags carry shared state: AppSession.isMatching is set on view creation and cleared on
 * close, and MatchingActivity.autoReceive tells whether the other user's recording is playing.
 */
package com.dranetor.yeti.ui.home.matching.search;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.AppSession;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.ui.home.matching.MatchingActivity;
import com.dranetor.yeti.util.ImageLoader;
import com.dranetor.yeti.util.RippleView;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.sound.AudioPlayer;

public class MatchSearchFragment extends BasePresenterFragment implements MatchSearchContract.MatchSearchView {

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.user_icons_iv)
    ImageView mUserIconsIv;
    @BindView(R.id.searching_layout)
    RelativeLayout mSearchingLayout;
    @BindView(R.id.match_user_layout)
    RelativeLayout mMatchUserLayout;
    @BindView(R.id.rc_voip_call_iv)
    ImageView mRcVoipCallIv;
    @BindView(R.id.play_voice)
    RippleView mPlayVoice;
    @BindView(R.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R.id.me_img_iv)
    ImageView mMeImgIv;

    /**
     * Both timers outlive a view, so onDestroyView cancels them to stop their callbacks writing to
     * views that unbind has set to null.
     */
    private CountDownTimer searchTimer;
    private CountDownTimer soundTimer;
    Unbinder unbinder;

    /**
     * Binds only the matched-user panel's views and is rebuilt each time the view is created.
     */
    private MatchUserHolder matchUserHolder;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, a protected method a subclass may override to supply another
        // MatchSearchPresenter.
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match_search, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        matchUserHolder = new MatchUserHolder(mMatchUserLayout);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppSession.isMatching = true;
        User user = AppSession.getUser();
        if (user == null) return;
        if (searchTimer == null) {
            // Created once per fragment instance, with one 60000 ms interval equal to the whole
            // duration. onTick therefore does no work, and onFinish switches the prompt to the
            // continue-searching text after a minute.
            searchTimer = new CountDownTimer(60000, 60000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    mPromptTv.setText("继续搜寻声缘中");
                }
            };
        }
        // Cancelling before starting restarts the full minute, even if an earlier run is still
        // counting.
        searchTimer.cancel();
        searchTimer.start();
        mPromptTv.setText("搜寻声缘中");
        mPlayVoice.start();
        ViewUtils2.loadAvatar(getContext(), user.getAvatar_thumb_url(), mUserIconsIv);
        ImageLoader.loadCircleAvatar(getContext(), user.getAvatar_thumb_url(), mMeImgIv);
        mRcVoipCallIv.setOnClickListener(this::onHangupClick);
        mBackIv.setOnClickListener(this::onCloseClick);
    }

    /**
     * 匹配成功后的挂断按钮
     */
    private void onHangupClick(View view) {
        // Runs in this order: the activity resumes matching and handles the hang-up, then this
        // fragment returns to the searching layout with a fresh one-minute prompt and tells the
        // presenter to stop matching.
        if (getActivity() != null) {
            ((MatchingActivity) getActivity()).resumeMatching();
            ((MatchingActivity) getActivity()).onHangupNormalClick(null);
            showSearching();
            stopMatching();
        }
    }

    /**
     * 关闭语音聊天界面
     */
    private void onCloseClick(View view) {
        // The shared matching flag is cleared before the activity is asked to cancel, so code
        // inside cancelMatching already sees it as false.
        AppSession.isMatching = false;
        ((MatchingActivity) getActivity()).cancelMatching();
    }

    /**
     * 停止匹配
     */
    public void stopMatching() {
        ((MatchSearchContract.MatchSearchPresenter) presenter).stopMatching();
    }

    protected MatchSearchContract.MatchSearchPresenter newPresenter() {
        return new MatchSearchPresenterImpl(getContext(), this);
    }

    @Override
    public void onDestroyView() {
        // The ripple and timers stop before super and unbind, because their callbacks use bound
        // views that unbind sets to null.
        mPlayVoice.stop();
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        if (soundTimer != null) {
            soundTimer.cancel();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCallEnded(String reason) {
        // A call end with no attached activity is ignored; otherwise matching is cancelled,
        // whatever the reason.
        if (getActivity() != null) {
            ((MatchingActivity)getActivity()).cancelMatching();
        }
    }

    public void showMatchedUser(final User otherUser) {
        if (otherUser == null) return;

        showMatchResult();
        matchUserHolder.bindUser(getContext(), otherUser);
        // autoReceive is true only when the other user has a non-empty recording. With none, the
        // label says they are listening to your recording, and nothing plays.
        MatchingActivity.autoReceive = !StringUtils.isEmpty(otherUser.getVoice());
        if (!MatchingActivity.autoReceive) {
            matchUserHolder.mSoundLengthTv.setText("对方正在听你的录音");
        } else {
            startSoundCountdown(otherUser);
            // On completion the flag is reset and the activity re-checks auto matching. A null
            // player is treated as a playback error and shown as a toast; otherwise the label
            // returns to the listening text. With no activity attached, only the flag is reset.
            AudioPlayer.play(otherUser.getVoice(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MatchingActivity.autoReceive = false;
                    if (getActivity() != null) {
                        ((MatchingActivity) getActivity()).checkAutoMatch();
                        if (mediaPlayer == null) {
                            MessageUtils.showToast(getContext(), "播放用户录音出错");
                        } else {
                            matchUserHolder.mSoundLengthTv.setText("对方正在听你的录音");
                        }
                    }
                }
            });
        }
    }

    static class MatchUserHolder {
        @BindView(R.id.user_img_iv)
        ImageView mUserImgIv;
        @BindView(R.id.user_name_tv)
        TextView mUserNameTv;
        @BindView(R.id.user_sex_iv)
        ImageView mUserSexIv;
        @BindView(R.id.user_age_tv)
        TextView mUserAgeTv;
        @BindView(R.id.sound_length_tv)
        TextView mSoundLengthTv;

        MatchUserHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindUser(Context ctx, User user) {
            ImageLoader.loadCircleAvatar(ctx, user.getAvatar_url(), mUserImgIv);
            mUserNameTv.setText(user.getName());
            ViewUtils2.setSexIcon(ctx, user.getSex(), mUserSexIv);
            mUserAgeTv.setText(String.valueOf(user.getAge()));
            mSoundLengthTv.setText("");
        }
    }

    private void startSoundCountdown(User otherUser) {
        // Cancelling the old countdown first keeps two timers from writing to the same label.
        if (soundTimer != null) {
            soundTimer.cancel();
        }
        // Counts voice_time seconds in one-second steps and shows the whole seconds left. For
        // example, voice_time 5 gives 5000 ms, and a tick at 4999 ms left shows 4 because of
        // integer division.
        soundTimer = new CountDownTimer(otherUser.getVoice_time() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                matchUserHolder.mSoundLengthTv.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                matchUserHolder.mSoundLengthTv.setText("对方正在听你的录音");
            }
        };
        soundTimer.start();
    }

    /**
     * 显示搜寻状态
     */
    public void showSearching() {
        ViewUtils2.setVisible(mSearchingLayout, true);
        ViewUtils2.setVisible(mMatchUserLayout, false);
        // Restarts the one-minute search timer and resets the prompt, so returning from a match
        // starts a fresh minute.
        searchTimer.cancel();
        searchTimer.start();
        mPromptTv.setText("搜寻声缘中");
    }

    /**
     * 显示匹配到的用户
     */
    public void showMatchResult() {
        ViewUtils2.setVisible(mSearchingLayout, false);
        ViewUtils2.setVisible(mMatchUserLayout, true);
    }

}
