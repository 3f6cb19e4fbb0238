/*
 * Shows the callee's profile and broadcast beside the signed-in user's card and a comment box, and
 * turns a call-button click into a presenter startCall. buildPresenter, the only place the fields
 * are read from the arguments, runs as createPresenter, and onViewCreated relies on both the
 * fields and the presenter being set. Presenter results come back through showBroadcast and
 * updateCallIcon. The time bar either navigates back or opens a share dialog, whose builder is
 * kept for share. selectLayout keeps exactly one of the two cards selected.
 */
package com.dranetor.yeti.ui.callstart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.ui.share.VideoShareDialog;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.ShareUtils;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;
import com.dranetor.yeti.util.glide.FadeBackgroundTarget;

import io.rong.callkit.glide.BlurTransformation;

public class CallStartFragment extends BasePresenterFragment implements VideoShareDialog.VideoShareListener, CallStartContract.View2 {

    @BindView(R.id.rc_user_icons_iv)
    ImageView mRcUserIconsIv;
    @BindView(R.id.yetime_bar)
    YeTimeBar mYetimeBar;
    @BindView(R.id.user_icons)
    ImageView mUserIcons;
    @BindView(R.id.attention_iv)
    ImageView mAttentionIv;
    @BindView(R.id.center_space)
    Space mCenterSpace;
    @BindView(R.id.user_sex)
    ImageView mUserSex;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_age)
    TextView mUserAge;
    @BindView(R.id.broadcast_content_tv)
    TextView mBroadcastContentTv;
    @BindView(R.id.user_layout)
    RelativeLayout mUserLayout;
    @BindView(R.id.mine_icons)
    ImageView mMineIcons;
    @BindView(R.id.mine_center_space)
    Space mMineCenterSpace;
    @BindView(R.id.mine_sex)
    ImageView mMineSex;
    @BindView(R.id.mine_name)
    TextView mMineName;
    @BindView(R.id.mine_age)
    TextView mMineAge;
    @BindView(R.id.common_content_edt)
    EditText mCommonContentEdt;
    @BindView(R.id.mine_layout)
    RelativeLayout mMineLayout;
    @BindView(R.id.rc_voip_call_iv)
    ImageView mRcVoipCallIv;
    @BindView(R.id.user_city)
    TextView mUserCity;
    @BindView(R.id.mine_city)
    TextView mMineCity;
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are only usable
     * between those two calls.
     */
    Unbinder unbinder;

    /**
     * When true, onViewCreated asks the presenter to send a miss-call read for
     * missCallReadTargetId; both fall back to false and 0 when absent from the arguments.
     */
    private boolean sendMissCallRead;
    private int missCallReadTargetId;

    /**
     * Callee; when null, a call-button click does nothing.
     */
    private User user;
    /**
     * May start null and be filled later by showBroadcast; it becomes the call's link and is
     * handed to the share dialog.
     */
    private Broadcast broadcast;
    /**
     * Replaced each time the time bar opens sharing; share reads it and then dismisses it.
     */
    private VideoShareDialog.VideoShareBuilder shareDialogBuilder;

    @Override
    protected BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    /**
     * Fills the four fields as a side effect before returning the presenter, so any code reading
     * user or broadcast needs this to have run.
     */
    protected CallStartPresenter buildPresenter() {
        user = getArguments().getParcelable("extra_user");
        broadcast = getArguments().getParcelable("extra_broadcast");
        sendMissCallRead = getArguments().getBoolean("extra_send_miss_call_read");
        missCallReadTargetId = getArguments().getInt("extra_send_miss_call_read_target_id");
        return new CallStartPresenter(getActivity(), this);
    }

    /**
     * Values go into the arguments, which a fragment made again by the system keeps too;
     * buildPresenter reads them into the fields. A null user leaves onViewCreated binding nothing
     * beyond selecting the user layout.
     */
    public static CallStartFragment newInstance(User user, Broadcast broadcast, boolean sendMissCallRead, int missCallReadTargetId) {
        CallStartFragment f = new CallStartFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_user", user);
        args.putParcelable("extra_broadcast", broadcast);
        args.putBoolean("extra_send_miss_call_read", sendMissCallRead);
        args.putInt("extra_send_miss_call_read_target_id", missCallReadTargetId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void showMessage(String msg) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_start_call, null);
        // ButterKnife.bind fills every @BindView field from the inflated view and wires the
        // @OnClick handler; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The callee's card starts selected, even when user is null.
        selectLayout(mUserLayout);

        if (user == null) {
            return;
        }
        ((CallStartPresenter) presenter).loadVideoRead(user.getId());
        if (broadcast == null) {
            ((CallStartPresenter) presenter).loadBroadcast(user.getId());
        }
        // The mine card, which holds the comment box, is hidden while there is no broadcast;
        // showBroadcast shows it once one loads.
        ViewUtils2.setGone(mMineLayout, broadcast == null);
        //用户背景
        Glide.with(this)
                .load(user.getAvatar_url())
                .asBitmap()
                .override(180, 320)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(getActivity()), new BlurTransformation(getActivity(), 25))
                .animate(R.anim.glide_anim)
                .into(new FadeBackgroundTarget(mRcUserIconsIv)); //具体实现见FadeBackgroundTarget

        // A can_call of 1 shows the enabled button and any other value the disabled one;
        // updateCallIcon may replace it later.
        mRcVoipCallIv.setImageResource(user.getCan_call() == 1 ? R.mipmap.btn_bohao_33 : R.mipmap.btn_bohao_guanbi_33);
        //用户头像
        ViewUtils2.loadAvatar(getActivity(), user.getAvatar_url(), mUserIcons, 50);
        mUserName.setText(user.getName());
        mUserAge.setText(String.valueOf(user.getAge()));
        mUserCity.setText(user.getCity());
        // The attention mark shows only when is_special is 1.
        ViewUtils2.setVisible(mAttentionIv, user.getIs_special() == 1);
        ViewUtils2.setSexIcon(getContext(), user.getSex(), mUserSex);
        // Lets a long broadcast text scroll inside its TextView.
        mBroadcastContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        Log.i("demoIsNeedSend", "isNeedSend = " + sendMissCallRead);
        // The flag is never cleared, so each time the view is created again the miss-call read is
        // sent again.
        if (sendMissCallRead) {
            ((CallStartPresenter) presenter).sendMissCallRead(missCallReadTargetId);
        }


        // The mine card, the comment-box listeners, the time bar and the initial broadcast text
        // are set up only when a user is signed in; otherwise they stay unbound.
        if (UserManager.getCurrentUser() != null) {
            //我头像
            ViewUtils2.loadAvatar(getActivity(), UserManager.getCurrentUser().getAvatar_url(), mMineIcons, 50);
            mMineName.setText(UserManager.getCurrentUser().getName());
            mMineAge.setText(String.valueOf(UserManager.getCurrentUser().getAge()));
            mMineCity.setText(UserManager.getCurrentUser().getCity());
            ViewUtils2.setSexIcon(getContext(), UserManager.getCurrentUser().getSex(), mMineSex);

            // The keyboard's Done key is routed to onEditorAction, which hides the keyboard.
            mCommonContentEdt.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mCommonContentEdt.setOnEditorActionListener(this::onEditorAction);

            // While the comment box is empty, gaining focus selects the mine card and clears the
            // hint, and losing focus returns both to the user card; once text exists, the mine
            // card stays selected either way.
            mCommonContentEdt.setOnFocusChangeListener((view1, hasFocus) -> {
                if (StringUtils.isEmpty(mCommonContentEdt.getText().toString())) {
                    selectLayout(hasFocus ? mMineLayout : mUserLayout);
                    mCommonContentEdt.setHint(hasFocus ? "" : getString(R.string.comment_hint));
                } else {
                    selectLayout(mMineLayout);
                }
            });

            mYetimeBar.setClickListener(this::onTimeBarSlide);
            // A broadcast from the arguments is shown at once; a loaded one is shown by
            // showBroadcast.
            if (broadcast != null) {
                mBroadcastContentTv.setText(broadcast.getContent());
            }
        }
    }


    /**
     * Returns true only for IME_ACTION_DONE, consuming it after hiding the keyboard; any other
     * action returns false and is left to the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ViewUtils2.hideKeyboard(mCommonContentEdt);
            flag = true;
        }
        return flag;
    }

    /**
     * Closing navigates back; otherwise the share dialog opens with the callee, the current
     * comment text and the broadcast.
     */
    private void onTimeBarSlide(boolean isClose, View view) {
        if (isClose) {
            getBaseActivity().navigator.back();
        } else {
            shareDialogBuilder = new VideoShareDialog.VideoShareBuilder(getActivity());
            shareDialogBuilder.setListener(this)
                    .setFriend(user)
                    .setComment(mCommonContentEdt.getText().toString())
                    .setBroadcast(broadcast);
            shareDialogBuilder.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners so the fragment does not keep the old
        // view hierarchy after its view is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.rc_voip_call_iv, R.id.back_iv, R.id.common_content_edt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rc_voip_call_iv:
                if (user != null) {
                    // Checked in order: the signed-in user's own id shows one toast, can_call 0
                    // shows another, and anything else starts the call.
                    if (user.getId() == UserManager.getUserId()) {
                        MessageUtils.showToast(getContext(), "不能跟自己通话");
                    } else if (user.getCan_call() == 0) {
                        MessageUtils.showToast(getContext(), "对方暂不接受视频");
                    } else {
                        String userContent = mCommonContentEdt.getText().toString();
                        CallBasicInfo callBasicInfo = new CallBasicInfo(user);
                        // The comment text and the broadcast travel together in CallBasicInfo; the
                        // model reads them back as content and link.
                        callBasicInfo.setContent(userContent);
                        callBasicInfo.setLink(broadcast);
                        ((CallStartPresenter) presenter).startCall(user.getId(), callBasicInfo);
                    }
                }
                break;
            case R.id.back_iv:
                getBaseActivity().navigator.back();
                break;
            case R.id.common_content_edt:
                // A tap opens the keyboard only while the box lacks focus; a tap on a box that
                // already has focus is left to the EditText.
                if (!mCommonContentEdt.hasFocus()) {
                    ViewUtils2.showKeyboard(mCommonContentEdt);
                }
                break;
        }
    }

    /**
     * Sets the selected state on both cards so only the one passed is selected; passing any other
     * view would clear both.
     */
    private void selectLayout(View v) {
        mUserLayout.setSelected(v == mUserLayout);
        mMineLayout.setSelected(v == mMineLayout);
    }

    @Override
    public void showBroadcast(Broadcast broadcast) {
        // Replaces the broadcast from the arguments, so later calls and shares use the loaded one;
        // a null result hides the mine card again.
        this.broadcast = broadcast;
        ViewUtils2.setGone(mMineLayout, this.broadcast == null);
        if (this.broadcast != null) {
            mBroadcastContentTv.setText(this.broadcast.getContent());
        }
    }

    @Override
    public void updateCallIcon(boolean canCall) {
        mRcVoipCallIv.setImageResource(canCall ? R.mipmap.btn_bohao_33 : R.mipmap.btn_bohao_guanbi_33);
    }

    @Override
    public void share(View view, int type) {
        // Called by the share dialog with the chosen type; a failed share shows a long toast, and
        // the dialog is dismissed in either case.
        if (!ShareUtils.share(getActivity(), type, shareDialogBuilder)) {
            Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
        }
        shareDialogBuilder.dismiss();
    }
}
