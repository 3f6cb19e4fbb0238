/*
 * Fills one list row for a broadcast that has a text title and a cover layout, and wires its taps.
 * The constructor has ButterKnife fill the view fields, and bindData then writes the title, badge,
 * optional content, category and author details into them. It also attaches small listener objects
 * that capture the context, user and broadcast and call back into this holder. onAvatarClick,
 * onCallClick, onCollapsedTextClick and onItemClick all end in startCall, which opens the call
 * screen unless the user is the signed-in one. onBroadcastClick opens the web page for the
 * broadcast, and showBlockDialog serves the block icon through UserShieldClickListener.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.ui.base.TitleDialog;
import com.dranetor.yeti.ui.callstart.CallStartActivity;
import com.dranetor.yeti.ui.web.WebActivity;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.CollapsedTextView;

public class BroadcastArtcleHolder extends BaseViewHolder {

    @BindView(R.id.user_icons)
    ImageView mUserIcons;
    @BindView(R.id.user_sex)
    ImageView mUserSex;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_age)
    TextView mUserAge;
    @BindView(R.id.user_city)
    TextView mUserCity;
    @BindView(R.id.user_info_layout)
    RelativeLayout mUserInfoLayout;
    @BindView(R.id.broadcast_content)
    CollapsedTextView mBroadcastContent;
    @BindView(R.id.cancel)
    ImageView mUserShield;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.category_tv)
    TextView mCategoryTv;

    @BindView(R.id.broadcast_original)
    ImageView mBroadcastOriginal;
    @BindView(R.id.link_cover_rl)
    RelativeLayout mLinkCoverRl;
    @BindView(R.id.link_bottom_rl)
    RelativeLayout mLinkBottomRl;
    @BindView(R.id.link_center_rl)
    ImageView mUserCall;
    @BindView(R.id.center_space)
    Space mCenterSpace;
    @BindView(R.id.attention_iv)
    ImageView mAttentionIv;

    /**
     * Binding must run here, before any bindData, because every field below is filled only by this
     * call.
     */
    public BroadcastArtcleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A null mCallBack still fills the views but attaches no avatar, call, cover, text or row
     * listener in the author branch.
     */
    public void bindData(final Context context, final BroadcastContract.BroadcastPresenter mCallBack, Broadcast broadcast) {

        // With a null broadcast the row keeps whatever the previous bind left in it.
        if (broadcast == null) return;

        mTitleTv.setText(broadcast.getTitle());
        // Only an is_original of exactly 0 passes true here; 1 or any other value passes false.
        ViewUtils2.setGone(mBroadcastOriginal, broadcast.getIs_original() == 0);

        // Visibility is set on both branches because a reused row may still show content from the
        // broadcast it held before.
        if (StringUtils.isEmpty(broadcast.getContent())) {
            ViewUtils2.setVisible(mBroadcastContent, false);
        } else {
            ViewUtils2.setVisible(mBroadcastContent, true);
            mBroadcastContent.setShowText(broadcast.getContent());
        }

        // The category name gets a leading '#': a name of Music shows as #Music.
        mCategoryTv.setText("#" + UserManager.getCategoryName(broadcast.getCategories_id()));

        final User user = broadcast.getUser();
        // A broadcast without a user shows no author and no call button, and only its cover takes
        // a tap: nothing of an earlier bind stays.
        ViewUtils2.setVisible(mUserInfoLayout, user != null);
        ViewUtils2.setVisible(mUserCall, user != null);
        if (user == null) {
            mBroadcastContent.setClickCollapsedListener(null);
            itemView.setOnClickListener(null);
            mLinkCoverRl.setOnClickListener(BroadcastArticleClickListener.create(this, context, broadcast));
            return;
        }

        ViewUtils2.loadAvatar(context, user.getAvatar_url(), mUserIcons);
        ViewUtils2.setSexIcon(context, user.getSex(), mUserSex);
        mUserCity.setText(user.getCity());
        mUserAge.setText(String.valueOf(user.getAge()));
        // A can_call of exactly 1 picks the open dial icon, and 0 or any other value picks the
        // closed one. Only the icon changes, and the tap listener below is attached either way.
        mUserCall.setImageResource(user.getCan_call() == 1 ? R.mipmap.btn_bohao_33 : R.mipmap.btn_bohao_guanbi_33);

        // The block icon shows only on another user's broadcast and only when a presenter was
        // passed: the signed-in user's own row never shows it.
        ViewUtils2.setVisible(mUserShield, user.getId() != UserManager.getUserId() && mCallBack != null);
        // Set on every bind that has a user, even while the icon is hidden, so the listener always
        // carries the current row's user.
        mUserShield.setOnClickListener(UserShieldClickListener.create(context, mCallBack, user));
        mUserName.setText(user.getName());
        ViewUtils2.setVisible(mAttentionIv, user.getIs_special() == 1);

        // All five listeners are replaced together, so each one carries the same user and
        // broadcast as the views just filled.
        if (mCallBack != null) {
            mUserIcons.setOnClickListener(AvatarClickListener.create(this, context, user, broadcast));
            mUserCall.setOnClickListener(CallClickListener.create(this, context, user, broadcast));
            mLinkCoverRl.setOnClickListener(BroadcastArticleClickListener.create(this, context, broadcast));
            mBroadcastContent.setClickCollapsedListener(BroadcastArticleTextClickListener.create(this, context, user, broadcast));
            itemView.setOnClickListener(BroadcastArticleItemClickListener.create(this, context, user, broadcast));
        }
    }

    /**
     * Static so that UserShieldClickListener can call it without a holder. The dialog's listener
     * is built from the same presenter and user.
     */
    static void showBlockDialog(Context context, BroadcastContract.BroadcastPresenter callback, User user, View view) {
        new TitleDialog.TitleDialogBuilder(context)
                .setTitle("屏蔽该用户 ？")
                .setListener(BroadcastArticleFollowClickListener.create(callback, user))
                .show();
    }

    /**
     * Needs a non-null callback, and it hands the user straight to the presenter's followUser.
     */
    static void blockUser(BroadcastContract.BroadcastPresenter callback, User user, View view) {
        callback.followUser(user);
    }

    /**
     * Reached from AvatarClickListener, and it gives the same result as a tap on the call button.
     */
    final void onAvatarClick(Context context, User user, Broadcast mBroadcast, View view) {
        startCall(context, user, mBroadcast);
    }

    /**
     * Reached from CallClickListener: the can_call icon does not stop the call path here.
     */
    final void onCallClick(Context context, User user, Broadcast mBroadcast, View view) {
        startCall(context, user, mBroadcast);
    }

    /**
     * The only handler here that opens the broadcast page instead of a call.
     */
    void onBroadcastClick(Context context, Broadcast broadcast, View view) {
        openBroadcastPage(context, broadcast);
    }

    void onCollapsedTextClick(Context context, User user, Broadcast mBroadcast, View view) {
        startCall(context, user, mBroadcast);
    }

    final void onItemClick(Context context, User user, Broadcast mBroadcast, View view) {
        startCall(context, user, mBroadcast);
    }

    /**
     * Putting the broadcast in the intent requires Broadcast to be a type putExtra accepts, such
     * as Parcelable or Serializable. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK for startActivity.
     */
    private void openBroadcastPage(Context context, Broadcast broadcast) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("extra_broadcast", broadcast);
        context.startActivity(intent);
    }

    /**
     * Compares the row's user id with the signed-in id. With both at 42, the user sees a toast and
     * no screen opens, while 42 against 7 opens CallStartActivity with the user and the broadcast
     * as extras. The user must be non-null, which bindData ensures by attaching call paths only in
     * its author branch.
     */
    private void startCall(Context context, User user, Broadcast mBroadcast) {
        if (user.getId() == UserManager.getUserId()) {
            MessageUtils.showToast(context, "不能与自己通话");
        } else {
            Intent intent = new Intent(context, CallStartActivity.class);
            intent.putExtra("extra_user", user);
            intent.putExtra("extra_broadcast", mBroadcast);
            context.startActivity(intent);
        }
    }
}
