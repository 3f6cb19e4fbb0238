/*
 * Fills the profile header row from a User: avatar, name, age, sex icon, four interest lines and a
 * card for the user's last link. Each interest line shows the user's text in the color_FFFFFF
 * colour, or a prompt in the color_33FFFFFF colour when the value is empty. The link card has
 * three states: no link and none chosen before, no link but one chosen before, or a current link
 * with a cover and content tagged with its category. Every link state sets or clears the click
 * handlers, so a reused holder does not keep the previous row's actions, and the clicks reach a
 * MineDataListener through small helper methods.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.Category;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.CircleImageView;

import java.util.ArrayList;

/**
 * The fields are filled by MineDataViewHolder_ViewBinding, which ButterKnife.bind in the
 * constructor locates by class name.
 */
public class MineDataViewHolder extends BaseViewHolder {
    @BindView(R.id.user_avatar)
    public CircleImageView mUserAvatar;

    @BindView(R.id.user_sex)
    public ImageView mUserSex;

    @BindView(R.id.user_avatar_rl)
    public RelativeLayout mUserAvatarRl;

    @BindView(R.id.user_name)
    public TextView mUserName;

    @BindView(R.id.user_age)
    public TextView mUserAge;

    @BindView(R.id.wechat_accounts)
    public TextView mWechatAccounts;

    @BindView(R.id.wb_accounts)
    public TextView mWbAccounts;

    @BindView(R.id.fb_accounts)
    public TextView mFbAccounts;

    @BindView(R.id.tt_accounts)
    public TextView mTtAccounts;

    @BindView(R.id.broadcast_info)
    public RelativeLayout mBroadcastInfo;

    @BindView(R.id.broadcast_cover)
    public ImageView mBroadcastCover;

    @BindView(R.id.broadcast_content)
    public TextView mBroadcastContent;

    @BindView(R.id.send_broadcast)
    public ImageView mSendBroadcast;

    @BindView(R.id.broadcast_operation)
    public ImageButton mBroadcastOperation;

    @BindView(R.id.hidden_edge)
    public View mHiddenEdge;

    @BindView(R.id.movie)
    public TextView mMovie;

    @BindView(R.id.music)
    public TextView mMusic;

    @BindView(R.id.book)
    public TextView mBook;

    @BindView(R.id.place)
    public TextView mPlace;

    /**
     * Package-private, unlike the other fields; the binding class can still reach it because it
     * shares the package.
     */
    @BindView(R.id.cover_gradient)
    ImageView mCoverGradient;

    /**
     * Set only by the category lookup in bind, which clears it first.
     */
    String categoryName;

    public MineDataViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Leaves every view as it is.
     */
    public void bindEmpty(User item) {

    }

    /**
     * With null data nothing is touched, so the views keep whatever an earlier bind put in them.
     */
    public void bind(final User data, final MineDataListener listener) {

        if (data != null) {
            ViewUtils2.loadAvatar(itemView.getContext(), data.getAvatar_url(), mUserAvatar);
            mUserName.setText(data.getName());
            // The same rule repeats for music, book and place: empty text shows a prompt in the
            // dimmer colour, and any other text is shown as given in full colour.
            if (StringUtils.isEmpty(data.getMovie())) {
                mMovie.setText("你最喜欢的电影？");
                mMovie.setTextColor(itemView.getContext().getResources().getColor(R.color.color_33FFFFFF));
            } else {
                mMovie.setText(data.getMovie());
                mMovie.setTextColor(itemView.getContext().getResources().getColor(R.color.color_FFFFFF));
            }

            if (StringUtils.isEmpty(data.getMusic())) {
                mMusic.setText("最近在听什么歌？");
                mMusic.setTextColor(itemView.getContext().getResources().getColor(R.color.color_33FFFFFF));
            } else {
                mMusic.setText(data.getMusic());
                mMusic.setTextColor(itemView.getContext().getResources().getColor(R.color.color_FFFFFF));
            }

            if (StringUtils.isEmpty(data.getBook())) {
                mBook.setText("推荐下读过的书");
                mBook.setTextColor(itemView.getContext().getResources().getColor(R.color.color_33FFFFFF));
            } else {
                mBook.setText(data.getBook());
                mBook.setTextColor(itemView.getContext().getResources().getColor(R.color.color_FFFFFF));
            }
            if (StringUtils.isEmpty(data.getPlace())) {
                mPlace.setText("去过哪里旅行？");
                mPlace.setTextColor(itemView.getContext().getResources().getColor(R.color.color_33FFFFFF));
            } else {
                mPlace.setText(data.getPlace());
                mPlace.setTextColor(itemView.getContext().getResources().getColor(R.color.color_FFFFFF));
            }
            // Appending to an empty string passes a String; an int passed to setText would be
            // taken as a string resource id.
            mUserAge.setText("" + data.getAge());
            ViewUtils2.setSexIcon(itemView.getContext(), data.getSex(), mUserSex);
            // Final so that the cover click lambda below can capture this link.
            final Broadcast lastlink = data.getLastlink();
            if (lastlink == null) {
                mBroadcastInfo.setBackgroundResource(R.drawable.bg_angle_fillet_l);
                ViewUtils2.setVisible(mHiddenEdge, true);
                // Resource id 0 sets no drawable, so a recycled cover drops the previous row's
                // picture; the background colour then fills the blank.
                mBroadcastCover.setImageResource(0);
                mBroadcastCover.setBackgroundResource(R.color.color_33FFFFFF);
                mBroadcastContent.setText("");
                // A blank cover must not open the link a recycled row showed before.
                mBroadcastCover.setOnClickListener(null);
                ViewUtils2.setGone(mCoverGradient, true);
                // For example, link_count 0 makes the button start sending a broadcast, while
                // link_count 3 shows the next icon and the prompt text and makes the button open
                // link choosing.
                if (data.getLink_count() == 0) {   //当前未选择链接 且第一次选择链接
                    mBroadcastOperation.setOnClickListener(v -> onSendBroadcastClick(listener, v));
                    mBroadcastOperation.setImageResource(R.mipmap.btn_lianjie_20);
                    mBroadcastOperation.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_EE7600));
                } else {    //之前选择过链接
                    mBroadcastContent.setText("当前未选择链接 ");
                    mBroadcastOperation.setImageResource(R.mipmap.btn_next);
                    mBroadcastOperation.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_EE7600));
                    mBroadcastOperation.setOnClickListener(v -> onCoverClick(listener, v));
                }
            } else { //链接cover
                // The gradient is shown first and then hidden again on the next branch when the
                // link has no image.
                ViewUtils2.setVisible(mCoverGradient, true);
                ViewUtils2.setGone(mHiddenEdge, true);
                // A link with no image gets the same blank cover as the no-link state.
                if (StringUtils.isEmpty(lastlink.getImage())) {
                    ViewUtils2.setGone(mCoverGradient, true);
                    mBroadcastCover.setImageResource(0);
                    mBroadcastCover.setBackgroundResource(R.color.color_33FFFFFF);
                } else {
                    ViewUtils2.loadImage(itemView.getContext(), lastlink.getImage(), mBroadcastCover);
                    ViewUtils2.setVisible(mCoverGradient, true);
                }
                mBroadcastOperation.setImageResource(R.mipmap.btn_next);
                mBroadcastOperation.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_EE7600));
                // The categories are copied into a local list before the loop, and getCategories
                // is called again for the copy after the null check.
                ArrayList<Category> categories = new ArrayList<>();
                // Cleared before the lookup so that a name from an earlier row cannot label this
                // link.
                categoryName = null;
                if (UserManager.getCategories() != null) {
                    categories.addAll(UserManager.getCategories());

                    for (Category category : categories) {
                        // The loop does not stop at a match, so when ids repeat the last matching
                        // category wins.
                        if (category.getId() == lastlink.getCategories_id()) {
                            categoryName = category.getName();
                        }
                    }
                }

                // For example, category "Travel" and content "hello" show as "#Travel#hello"; with
                // no match only "hello" is shown.
                if (StringUtils.isEmpty(categoryName)) {
                    mBroadcastContent.setText(lastlink.getContent());
                } else {
                    mBroadcastContent.setText("#" + categoryName + "#" + lastlink.getContent());
                }
                // With a link, the button opens link choosing and the cover opens the link itself.
                mBroadcastOperation.setOnClickListener(v -> onLinkButtonClick(listener, v));
                mBroadcastCover.setOnClickListener(v -> onBroadcastClick(listener, lastlink, v));
            }
            // Both avatar handlers are replaced on each bind; passing null for the long press
            // removes a handler left from a row that had a link.
            mUserAvatar.setOnClickListener(v -> onProfileClick(listener, v));
            // A long press on the avatar offers to clear the current link.
            mUserAvatar.setOnLongClickListener(lastlink == null ? null : v -> onAvatarLongClick(listener, v));
        }
    }

    /**
     * Not static, unlike the other helpers, because besides notifying the listener it also hides
     * mSendBroadcast.
     */
    final void onSendBroadcastClick(MineDataListener listener, View v) {
        listener.startSendBroadcast();
        ViewUtils2.setVisible(mSendBroadcast, false);

    }

    /**
     * Static helpers get the listener as an argument; this one and onLinkButtonClick both lead to
     * onChooseLinkClick.
     */
    static void onCoverClick(MineDataListener listener, View view) {
        listener.onChooseLinkClick();
    }

    static void onLinkButtonClick(MineDataListener listener, View v) {
        listener.onChooseLinkClick();
    }

    /**
     * Forwards the link captured when the row was bound, not whatever the row shows when it is
     * clicked.
     */
    static void onBroadcastClick(MineDataListener listener, Broadcast broadcast, View v) {
        listener.onBroadcastClick(broadcast);
    }

    static void onProfileClick(MineDataListener listener, View v) {
        listener.onProfileEditClick();
    }

    /**
     * Returning true consumes the long press, so no ordinary click on the avatar fires after it.
     */
    static boolean onAvatarLongClick(MineDataListener listener, View v) {
        listener.onAvatarClick();
        return true;
    }

    /**
     * Implemented by whoever hosts the row; each method answers one tap or long press from bind.
     */
    public interface MineDataListener {
        void startSendBroadcast();

        void onProfileEditClick();

        void onChooseLinkClick();

        void onBroadcastClick(Broadcast broadcast);

        void onAvatarClick();
    }
}
