/*
 * Lists nearby users in a grid with two header rows and two footer rows around the data, and
 * starts a video call through the presenter when a user cell is tapped. Row positions map to data
 * positions by subtracting the two header rows, and getItemViewType decides which holder
 * createHolder builds and whether bindUserHolder fills it. Scrolling shows or hides the parent
 * home screen's bottom bar. Whenever this page becomes visible, it reloads the current user's
 * avatar into the host activity.
 */
package com.dranetor.yeti.ui.near_user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.CallBasicInfo;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.ui.base.GridPageFragment;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.home.HomeFragment;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.ViewUtils2;

import java.text.DecimalFormat;

public class NearUserFragment extends GridPageFragment<BasePresenter, RecyclerView.ViewHolder, User> implements NearUserContract.NearUserView<User> {

    /**
     * View types for the padding rows; user rows use type 0.
     */
    private final int headerType;
    private final int footerType;

    public NearUserFragment() {
        headerType = 1;
        footerType = 2;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserHolder((BaseViewHolder) holder, position);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected NearUserContract.NearUserPresenter newPresenter() {
        return new NearUserPresenter(getActivity(), this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_near_user, container, false);
    }

    @Override
    public void showMessage(String message) {
        // Calls stopRefresh before the toast, so any message also ends an in-progress refresh.
        stopRefresh();
        MessageUtils.showToast(getContext(), message);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView;
        BaseViewHolder holder;

        // Header and footer rows get a plain holder, so only type-0 rows can be cast to
        // NearUserHolder in bindUserHolder.
        if (viewType == footerType){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_broadcast_footer_item, parent, false);
            holder = new BaseViewHolder(itemView);
        }else if (viewType == headerType){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_broadcast_header_item, parent, false);
            holder = new BaseViewHolder(itemView);
        }else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_near, parent, false);
            holder = new NearUserHolder(itemView);
        }

        return holder;
    }

    private String formatDistance(Double distance){
        // Always two decimals with at least one integer digit: 3.5 becomes "3.50" and 0.123
        // becomes "0.12".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(distance);
    }

    /**
     * 绑定用户信息
     */
    public void bindUserHolder(BaseViewHolder holder2, int position){
        // Only user rows are bound; header and footer rows keep their inflated layout.
        if (getItemViewType(position) == 0){
            NearUserHolder holder = (NearUserHolder) holder2;
            // Subtracts the two header rows, so position 2 reads item 0.
            User user = (User) getItem(position - 2);

            if (user != null){
                holder.mAgeTv.setText(String.valueOf(user.getAge()));
                holder.mUserNameTv.setText(user.getName());
                // A user with no city shows a fixed placeholder. Distance appears only when the
                // city matches the current user's and a distance is known; otherwise the city name
                // is shown.
                if (TextUtils.isEmpty(user.getCity())){
                    holder.mUserDistanceTv.setText("火星");
                }else {
                    if (user.getCity().equals(UserManager.getCurrentUser().getCity()) && user.getDistance() != null){
                        holder.mUserDistanceTv.setText(formatDistance(user.getDistance()) + "km");
                    }else {
                        holder.mUserDistanceTv.setText(user.getCity());
                    }

                }

                // Only can_call equal to 1 shows the video-on icon; any other value shows the off
                // icon.
                holder.mUserCallIv.setImageResource(user.getCan_call() == 1 ? R.mipmap.btn_shipin_kai : R.mipmap.btn_shipin_guan);
                ViewUtils2.showUserIcons(getContext(), user, holder.mUserIconsIv);
                ViewUtils2.setSexIcon(getContext(), user.getSex(), holder.mUserSexIv);
                // The lambda captures this row's user, so a recycled holder gets a fresh listener
                // on each bind.
                holder.itemView.setOnClickListener(v -> onItemClick(user, v));
            }
        }
    }

    private void onItemClick(User user, View v){
        startCall(getContext(), user);
    }

    private void startCall(Context context, User user) {
        if (user != null){
            // The user's own account and users with can_call 0 get a toast and no call; any other
            // can_call value proceeds to callUser.
            if (user.getId() == UserManager.getUserId()){
                MessageUtils.showToast(getContext(), "不能跟自己通话");
            }else if (user.getCan_call() == 0){
                MessageUtils.showToast(getContext(), "对方暂不接受视频");
            } else {
                // 通话之前，发送用户信息
                CallBasicInfo info = new CallBasicInfo(user);
                // Attaches the user's lastlink to the info before it is sent with the call
                // request.
                info.setLink(user.getLastlink());
                ((NearUserContract.NearUserPresenter) presenter).callUser(user.getId(), info);
            }
        }
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public int getItemViewType(int position) {
        // Example with a base count of 3: getItemCount returns 7, positions 0 and 1 are headers,
        // positions 5 and 6 (at least 7 - 2) are footers, and positions 2 to 4 are users.
        if (position <= 1){
            return headerType;
        }else if (position >= getItemCount() - 2){
            return footerType;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Adds the two header and two footer rows to the base count.
        return super.getItemCount() + 4;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only reacts when hosted in a parent fragment and when no item animation is
                // running; dy must exceed 30 pixels in either direction, so small scrolls leave
                // the bar unchanged.
                if (getParentFragment() != null && !recyclerView.isAnimating()) {
                    if (dy > 30) {
                        showNavBar();
                    } else if (dy < -30) {
                        hideNavBar();
                    }
                }
            }

            // Both helpers cast the parent to HomeFragment, so this listener depends on that
            // parent type.
            private void hideNavBar() {
                ((HomeFragment) getParentFragment()).setBottomVisible(false);
            }

            private void showNavBar() {
                ((HomeFragment) getParentFragment()).setBottomVisible(true);
            }
        });
    }

    /**
     * Pushes the stored user's avatar into HomeActivity and does nothing when no user is stored.
     */
    private void updateHomeAvatar(){
        User user = UserManager.getCurrentUser();
        if (user != null){
            ((HomeActivity)getActivity()).loadAvatar(user.getAvatar_url());
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            updateHomeAvatar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()){
            updateHomeAvatar();
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        // Visible only when the framework hint is set and the parent exists and is not hidden, so
        // hiding the home screen also counts as invisible here.
        return super.getUserVisibleHint() && getParentFragment() != null && !getParentFragment().isHidden();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Un-hiding refreshes the avatar directly, without consulting getUserVisibleHint.
        if (!hidden){
            updateHomeAvatar();
        }
    }
}
