/*
 * Fills one list row for a broadcast shown as an image preview card, and wires its taps. The
 * constructor has ButterKnife fill the view fields. bindData puts the title and image into the
 * preview view, sets the badge, optional content, category and author details, and attaches
 * listener objects built from this holder, the context, the user and the broadcast. onAvatarClick,
 * onCallClick, onCollapsedTextClick and onItemClick each end in startCall, which opens the call
 * screen unless the user is the signed-in one. onBroadcastClick opens the web page for the
 * broadcast, and showBlockDialog shows a block confirmation whose listener carries the presenter
 * and user.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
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
import com.dranetor.yeti.util.custom_ui.PreviewHtmlView;
import com.dranetor.yeti.util.custom_ui.SquareCardView;

public class BroadcastImgHolder extends BaseViewHolder {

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
    @BindView(R.id.link_cover)
    PreviewHtmlView mLinkCover;
    @BindView(R.id.broadcast_original)
    ImageView mBroadcastOriginal;
    @BindView(R.id.link_cover_rl)
    SquareCardView mLinkCoverRl;
    @BindView(R.id.link_bottom_rl)
    RelativeLayout mLinkBottomRl;
    @BindView(R.id.link_center_rl)
    ImageView mUserCall;
    @BindView(R.id.center_space)
    Space mCenterSpace;
    @BindView(R.id.card_layout)
    ConstraintLayout mCardLayout;
    @BindView(R.id.attention_iv)
    ImageView mAttentionIv;
    @BindView(R.id.category_tv)
    TextView mCategoryTv;

    /**
     * The binding has to run before bindData, since every field below is filled only by it.
     */
    public BroadcastImgHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * A null mCallBack still fills the views but attaches no avatar, call, preview, text or row
     * listener in the author branch.
     */
    public void bindData(final Context context, final BroadcastContract.BroadcastPresenter mCallBack, Broadcast broadcast) {
        // A null broadcast leaves the row exactly as the previous bind left it, preview included.
        if (broadcast == null) return;

        // The title is shown inside the preview together with the image instead of in a separate
        // text view.
        mLinkCover.showPreview(broadcast.getTitle(), broadcast.getImage());

        // Only an is_original of exactly 0 passes true here; any other value passes false.
        ViewUtils2.setGone(mBroadcastOriginal, broadcast.getIs_original() == 0);

        // Both branches set visibility because a recycled row may still show content from its
        // earlier broadcast.
        if (StringUtils.isEmpty(broadcast.getContent())) {
            ViewUtils2.setVisible(mBroadcastContent, false);
        } else {
            ViewUtils2.setVisible(mBroadcastContent, true);
            mBroadcastContent.setShowText(broadcast.getContent());
        }

        // The category name gets a leading '#': a name of Travel shows as #Travel.
        mCategoryTv.setText("#" + UserManager.getCategoryName(broadcast.getCategories_id()));

        final User user = broadcast.getUser();
        // A broadcast without a user shows no author and no call button, and only its cover takes
        // a tap: nothing of an earlier bind stays.
        ViewUtils2.setVisible(mUserInfoLayout, user != null);
        ViewUtils2.setVisible(mUserCall, user != null);
        if (user == null) {
            mBroadcastContent.setClickCollapsedListener(null);
            itemView.setOnClickListener(null);
            mLinkCover.setOnClickListener(BroadcastImgDetailClickListener.create(this, context, broadcast));
            return;
        }

        ViewUtils2.loadAvatar(context, user.getAvatar_url(), mUserIcons);
        ViewUtils2.setSexIcon(context, user.getSex(), mUserSex);
        mUserCity.setText(user.getCity());
        mUserAge.setText(String.valueOf(user.getAge()));
        // A can_call of exactly 1 picks the open dial icon, and any other value picks the closed
        // one. This changes only the icon, and a listener is still attached below.
        mUserCall.setImageResource(user.getCan_call() == 1 ? R.mipmap.btn_bohao_33 : R.mipmap.btn_bohao_guanbi_33);

        // Shown only for another user's broadcast and only with a presenter present, so the
        // signed-in user never sees it on their own row.
        ViewUtils2.setVisible(mUserShield, user.getId() != UserManager.getUserId() && mCallBack != null);
        // Replaced on every bind that has a user, even while the icon is hidden, so it never keeps
        // an earlier row's user.
        mUserShield.setOnClickListener(BroadcastImgShieldClickListener.create(context, mCallBack, user));
        ViewUtils2.setVisible(mAttentionIv, user.getIs_special() == 1);

        mUserName.setText(user.getName());

        // The five listeners are swapped together so that each carries the user and broadcast just
        // written into the views.
        if (mCallBack != null) {
            mUserIcons.setOnClickListener(BroadcastImgAvatarClickListener.create(this, context, user, broadcast));
            mUserCall.setOnClickListener(BroadcastImgCallClickListener.create(this, context, user, broadcast));
            mLinkCover.setOnClickListener(BroadcastImgDetailClickListener.create(this, context, broadcast));
            mBroadcastContent.setClickCollapsedListener(BroadcastImgTextClickListener.create(this, context, user, broadcast));
            itemView.setOnClickListener(BroadcastImgItemClickListener.create(this, context, user, broadcast));
        }
    }

    /**
     * Static so that it can be called without a holder instance. The dialog's listener is built
     * from the same presenter and user.
     */
    static void showBlockDialog(Context context, BroadcastContract.BroadcastPresenter callback, User user, View view) {
        new TitleDialog.TitleDialogBuilder(context)
                .setTitle("屏蔽该用户 ？")
                .setListener(BroadcastImgFollowClickListener.create(callback, user))
                .show();
    }

    /**
     * Requires a non-null callback, and it gives the user straight to the presenter's followUser.
     */
    static void blockUser(BroadcastContract.BroadcastPresenter callback, User user, View view) {
        callback.followUser(user);
    }

    /**
     * Has the same effect as the call button: both go through startCall.
     */
    final void onAvatarClick(Context context, User user, Broadcast mBroadcast, View view) {
        startCall(context, user, mBroadcast);
    }

    final void onCallClick(Context context, User user, Broadcast mBroadcast, View view) {
        startCall(context, user, mBroadcast);
    }

    /**
     * The only handler here that leads to the broadcast page instead of a call.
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
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private void openBroadcastPage(Context context, Broadcast broadcast) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("extra_broadcast", broadcast);
        context.startActivity(intent);
    }

    /**
     * Compares ids: a row user id of 42 with a signed-in id of 42 shows a toast and opens nothing,
     * while 42 against 7 starts CallStartActivity with the user and broadcast as extras. The user
     * must be non-null, which bindData ensures by attaching these paths only when there is an
     * author.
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
