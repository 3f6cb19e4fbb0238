package com.dranetor.yeti.ui.vh;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;

/**
 * Shows one friend in a list row: ButterKnife fills the annotated view fields in the constructor,
 * and bind then paints a User into them and wires the taps. Click objects such as
 * FriendCallClickListener and FriendMovieClickListener call the static methods below, which turn
 * the gesture into onFriendCall, onFriendLongPress or onFriendAction with a fixed per-slot type
 * code. The holder keeps no data of its own beyond the bound views, so bind sets every view on
 * each call to undo whatever a recycled row showed before.
 */
public class MineFriendViewHolder extends BaseViewHolder {

    @BindView(R.id.user_avatar) public ImageView mUserAvatar;
    @BindView(R.id.user_name) public TextView mUserName;
    @BindView(R.id.movie_data) public RelativeLayout mMovieData;
    @BindView(R.id.place_data) public RelativeLayout mPlaceData;
    @BindView(R.id.book_data) public RelativeLayout mBookData;
    @BindView(R.id.music_data) public RelativeLayout mMusicData;
    @BindView(R.id.call_friend) public ImageButton mCallFriend;
    @BindView(R.id.movie_update) TextView mMovieUpdate;
    @BindView(R.id.place_update) TextView mPlaceUpdate;
    @BindView(R.id.book_update) TextView mBookUpdate;
    @BindView(R.id.music_update) TextView mMusicUpdate;
    @BindView(R.id.movie_iv) ImageView mMovieIv;
    @BindView(R.id.place_iv) ImageView mPlaceIv;
    @BindView(R.id.book_iv) ImageView mBookIv;
    @BindView(R.id.music_iv) ImageView mMusicIv;
    @BindView(R.id.special_attention) ImageView mSpecialAttention;
    @BindView(R.id.user_age) TextView mUserAge;
    @BindView(R.id.memo_name) TextView mMemoName;
    @BindView(R.id.user_city) TextView mUserCity;
    @BindView(R.id.user_sex) ImageView mUserSex;
    @BindView(R.id.friend_root) LinearLayout mFriendRoot;

    public MineFriendViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Each bind builds new click objects that capture this listener and user, so rebinding with a
     * different listener also switches every slot to it.
     */
    public void bind(User user, FriendActionListener listener) {
        // A null user changes nothing, so a recycled row keeps its old content and click targets.
        if (user != null) {
            ViewUtils2.loadRoundedImage(itemView.getContext(),
                    user.getAvatar_thumb_url(),
                    mUserAvatar, 4);
            mUserName.setText(user.getName());

            // Each slot icon follows its string: an empty movie, place, book or music value hides
            // it, any other value shows it, and both branches run so a recycled row is reset.
            if (StringUtils.isEmpty(user.getMovie())) {
                ViewUtils2.setInvisible(mMovieIv, true);
            }else {
                ViewUtils2.setVisible(mMovieIv, true);
            }
            if (StringUtils.isEmpty(user.getPlace())) {
                ViewUtils2.setInvisible(mPlaceIv, true);
            }else {
                ViewUtils2.setVisible(mPlaceIv, true);
            }
            if (StringUtils.isEmpty(user.getBook())) {
                ViewUtils2.setInvisible(mBookIv, true);
            }else {
                ViewUtils2.setVisible(mBookIv, true);
            }
            if (StringUtils.isEmpty(user.getMusic())) {
                ViewUtils2.setInvisible(mMusicIv, true);
            }else {
                ViewUtils2.setVisible(mMusicIv, true);
            }
            // Update badges follow the boolean flags directly, whether or not the slot string is
            // empty.
            ViewUtils2.setVisible(mMovieUpdate, user.isMovie_update());
            ViewUtils2.setVisible(mPlaceUpdate, user.isPlace_update());
            ViewUtils2.setVisible(mBookUpdate, user.isBook_update());
            ViewUtils2.setVisible(mMusicUpdate, user.isMusic_update());

            ViewUtils2.setSexIcon(itemView.getContext(), user.getSex(), mUserSex);
            // Concatenating with an empty string makes the age a CharSequence, so setText never
            // takes the int resource-id overload.
            mUserAge.setText(user.getAge() +"");
            // Only is_special equal to 0 gets the gray icon; any other value, negative ones
            // included, gets the colored icon.
            if (user.getIs_special() == 0) {
                mSpecialAttention.setImageResource(R.mipmap.special_attention_gray);
            }else {
                mSpecialAttention.setImageResource(R.mipmap.special_attention);
            }
            mUserCity.setText(user.getCity());

            // A remark is wrapped in parentheses, for example "Coach" shows as "(Coach)"; an empty
            // remark sets empty text to clear the previous row's value.
            String remark = user.getRemark();
            if (!StringUtils.isEmpty(remark)) {
                mMemoName.setText("(" + remark + ")");
            } else {
                mMemoName.setText("");
            }

            // The call button stays visible either way: can_call of 0 greys it with color_D8D8D8
            // and disables it, and any other value enables it with color_4DD964. The click object
            // is set in both cases, but a disabled button delivers no clicks.
            if (user.getCan_call() == 0) {
                ViewUtils2.setVisible(mCallFriend, true);
                mCallFriend.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_D8D8D8));
                mCallFriend.setEnabled(false);
            } else {
                ViewUtils2.setVisible(mCallFriend, true);
                mCallFriend.setEnabled(true);
                mCallFriend.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.color_4DD964));
            }

            mCallFriend.setOnClickListener(FriendCallClickListener.create(listener, user));
            // A slot only gets a click listener when its value is non-empty; an empty one drops
            // the listener a recycled row may still hold.
            mMovieData.setOnClickListener(StringUtils.isEmpty(user.getMovie()) ? null : FriendMovieClickListener.create(listener, user));
            mPlaceData.setOnClickListener(StringUtils.isEmpty(user.getPlace()) ? null : FriendPlaceClickListener.create(listener, user));
            mBookData.setOnClickListener(StringUtils.isEmpty(user.getBook()) ? null : FriendBookClickListener.create(listener, user));
            mMusicData.setOnClickListener(StringUtils.isEmpty(user.getMusic()) ? null : FriendMusicClickListener.create(listener, user));

            // The row root gets a fresh long-click object each bind, replacing the one built for
            // an earlier user.
            mFriendRoot.setOnLongClickListener(FriendLongClickListener.create(listener, user));

        }
    }


    /**
     * Static targets for the click objects; callFriend goes to onFriendCall instead of
     * onFriendAction.
     */
    static void callFriend(FriendActionListener listener, User user, View view) {
        listener.onFriendCall(user);
    }

    /**
     * Slots map to fixed type codes for onFriendAction: movie 5, place 6, book 7, music 8; any
     * code that switches on the type must stay in step with these.
     */
    static void openMovie(FriendActionListener listener, User user, View view) {
        listener.onFriendAction(5, user);
    }

    static void openPlace(FriendActionListener listener, User user, View view) {
        listener.onFriendAction(6, user);
    }

    static void openBook(FriendActionListener listener, User user, View view) {
        listener.onFriendAction(7, user);
    }

    static void openMusic(FriendActionListener listener, User user, View view) {
        listener.onFriendAction(8, user);
    }

    /**
     * Returning true marks the long press as handled, so the framework does not also treat the
     * release as a click.
     */
    static boolean onFriendRootLongClick(FriendActionListener listener, User user, View view) {
        listener.onFriendLongPress(user);
        return true;
    }

    /**
     * Callback the holder reports to: onFriendAction gets a type code from the open methods above,
     * and each method gets the same User that was passed to bind.
     */
    public interface FriendActionListener {
        void onFriendAction(int type, User user);
        void onFriendCall(User user);
        void onFriendLongPress(User user);
    }
}
