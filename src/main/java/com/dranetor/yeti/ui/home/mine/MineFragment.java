/*
 * Shows the signed-in user's page behind the side menu as one list: the first row is the profile,
 * the second is a horizontally scrolling row of missed calls, and every later row is a friend. Row
 * holders and dialogs report actions to this fragment, which passes them to the MinePresenter. The
 * presenter answers through the MineView methods: it redraws rows, stops the refresh or closes the
 * delete dialog. Data reloads on each resume and each time the drawer opens. One confirm dialog
 * serves both delete and last-link clearing, told apart by deleteMode. The friend-info dialog
 * shares copyText and dialog with a delayed clipboard copy.
 */
package com.dranetor.yeti.ui.home.mine;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.MissedVideo;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.ui.base.EndlessScrollListener;
import com.dranetor.yeti.ui.base.FriendOperationDialog;
import com.dranetor.yeti.ui.base.ListPageFragment;
import com.dranetor.yeti.ui.base.RemarkDialog;
import com.dranetor.yeti.ui.base.TitleDialog;
import com.dranetor.yeti.ui.callstart.CallStartActivity;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.home.broadcasts.BroadcastsFragment;
import com.dranetor.yeti.ui.home.edit.EditMineFragment;
import com.dranetor.yeti.ui.publish_broadcast.PublishBroadcastFragment;
import com.dranetor.yeti.ui.vh.MineDataViewHolder;
import com.dranetor.yeti.ui.vh.MineFriendViewHolder;
import com.dranetor.yeti.ui.vh.MineMissedListViewHolder;
import com.dranetor.yeti.ui.web.WebActivity;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;
import com.dranetor.yeti.util.stacklibrary.StackFragment;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends ListPageFragment<BasePresenter, BaseViewHolder, User> implements RemarkDialog.RemarkListener,
        TitleDialog.TitleDialogListener, FriendOperationDialog.FriendOperationListener,
        MineContract.MineView<User>, MineDataViewHolder.MineDataListener,
        MineFriendViewHolder.FriendActionListener, MineMissedListViewHolder.MissedVideoListener {

    /**
     * View types are chosen by position only (see getItemViewType), not by the item's class.
     */
    private static final int TYPE_DATA = 1;
    private static final int TYPE_MISSED = 2;
    private static final int TYPE_FRIEND = 3;

    /**
     * The friend-info dialog shown last. copyRunnable dismisses it when it fires.
     */
    Dialog dialog;
    TitleDialog.TitleDialogBuilder deleteDialog;
    FriendOperationDialog.FriendOperationBuilder userDialog;
    Unbinder unbinder;
    /**
     * Set by onDelete and read by onClick while deleteMode is true.
     */
    User selectedUser;
    List<MissedVideo> missedVideos = new ArrayList<>();
    boolean deleteMode = false;
    /**
     * Kept so refreshData can rebind the profile row alone, without refreshing the whole adapter.
     */
    MineDataViewHolder dataViewHolder;
    /**
     * Both are built by initList and passed to the missed row on each bind. They stay null when no
     * user was signed in at view creation.
     */
    LinearLayoutManager layoutManager;
    EndlessScrollListener scrollListener;
    String dialogTitle = "";
    /**
     * Shared by onFriendAction, copyToClipboard and copyRunnable. The copy uses whatever value is
     * here when it runs.
     */
    String copyText = "";
    ClipboardManager clipboardManager;
    AlertDialog.Builder dialogBuilder;
    /**
     * Queues the delayed copy. onDestroyView clears it, so no copy runs after the view is gone.
     */
    Handler handler = new Handler();

    @BindView(R.id.mine_bar)
    YeTimeBar mMineBar;

    @Override
    protected BasePresenter createPresenter() {
        // Builds a MinePresenter with this fragment as its view.
        return newPresenter();
    }

    // Copies the shown text automatically and closes the dialog
    Runnable copyRunnable = new Runnable() {
        @Override
        public void run() {
            // Looks the clipboard service up again from the activity at the moment the copy fires.
            clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", copyText);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getContext(), "已复制到粘贴板", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // Kept so onDestroyView can release the bound bar.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bar's left side toggles the side menu, and its right side opens profile editing.
        mMineBar.setClickListener(this::onBarToggle);
        // The page is shown again each time the side menu opens.
        getBaseActivity().menu.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                loadData();
            }
        });
        // Without a signed-in user, the avatar, clipboard and missed-row paging objects are not
        // set up.
        if (UserManager.getCurrentUser() != null) {
            ((HomeActivity) getActivity()).loadAvatar(UserManager.getCurrentUser().getAvatar_url());
            clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

            initList();
        }
    }

    private void onBarToggle(boolean isLeft, View view) {
        if (isLeft) {
            getBaseActivity().menu.toggle();
        } else {
            startFragment(new EditMineFragment());
        }
    }

    @Override
    public void showToast(String msg) {
        MessageUtils.showToast(getActivity(), msg);
    }


    /**
     * Passes the activity and this fragment as the presenter's view.
     */
    protected MineContract.MinePresenter newPresenter() {
        return new MinePresenter(getActivity(), this);
    }

    /**
     * Only the profile holder is remembered, in dataViewHolder. Missed and friend holders are
     * handed to the adapter only.
     */
    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = null;
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mine_list_item, parent, false);
            dataViewHolder = new MineDataViewHolder(view);
            return dataViewHolder;
        } else if (viewType == TYPE_MISSED) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mine_miss_list_item, parent, false);
            return new MineMissedListViewHolder(view);
        } else {
            // Any view type other than TYPE_DATA and TYPE_MISSED gets a friend row.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mine_friends_list_item, parent, false);
            return new MineFriendViewHolder(view);
        }
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        super.onBindItemViewHolder(holder, position);
        // Each cast relies on createItemViewHolder using the same type-to-holder mapping.
        if (getItemViewType(position) == TYPE_DATA) {
            // The signed-in user as stored now: a refresh of the profile replaces the stored one.
            ((MineDataViewHolder) holder).bind(UserManager.getCurrentUser(), this);
        } else if (getItemViewType(position) == TYPE_MISSED) {
            ((MineMissedListViewHolder) holder).bind(missedVideos, this, layoutManager, scrollListener);
        } else {
            ((MineFriendViewHolder) holder).bind((User) getItem(position), this);
        }
    }

    // First row shows the profile, second the missed calls, the rest the friends
    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives TYPE_DATA, 1 gives TYPE_MISSED, and 2 or 7 give TYPE_FRIEND.
        if (position == 0) {
            return TYPE_DATA;
        } else if (position == 1) {
            return TYPE_MISSED;
        } else {
            return TYPE_FRIEND;
        }
    }

    @Override
    public void dismissDialog() {
        // Stays null until onAvatarClick or onDelete first opens the dialog.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The path depends on which method last opened the delete dialog: onDelete acts on
        // selectedUser; onAvatarClick clears the current user's last link.
        if (deleteMode) {
            ((MineContract.MinePresenter) presenter).deleteUser(selectedUser);
        } else {
            ((MineContract.MinePresenter) presenter).clearLastLink(UserManager.getCurrentUser().getLastlink().getUid());
        }
    }

    /**
     * The text typed in the remark dialog becomes the new value for that user's field.
     */
    @Override
    public void onRemarkSubmit(View view, User user, String text) {
        ((MineContract.MinePresenter) presenter).updateUserField(user, text);
    }

    /**
     * Opens the web screen with the broadcast passed under "extra_broadcast".
     */
    private void openBroadcast(Broadcast broadcast) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("extra_broadcast", broadcast);
        getActivity().startActivity(intent);
    }

    @Override
    public void onBroadcastClick(Broadcast broadcast) {
        openBroadcast(broadcast);
    }

    @Override
    public void startSendBroadcast() {
        startFragment(new PublishBroadcastFragment());
    }

    /**
     * Clears deleteMode so that confirming runs the last-link path in onClick.
     */
    @Override
    public void onAvatarClick() {
        deleteMode = false;
        deleteDialog = new TitleDialog.TitleDialogBuilder(getActivity());
        deleteDialog.setListener(this).setTitle("删除 ?").show();
    }

    @Override
    public void onChooseLinkClick() {
        startFragment(new BroadcastsFragment());
    }

    /**
     * Passes the friend and the friend's last link, as the broadcast, to the call screen.
     */
    @Override
    public void onFriendCall(User user) {
        Intent intent = new Intent(getContext(), CallStartActivity.class);
        intent.putExtra("extra_user", user);
        intent.putExtra("extra_broadcast", user.getLastlink());
        startActivity(intent);
    }

    /**
     * The type picks the title and text. For example, type 3 shows the friend's Twitter account. A
     * type outside 1–8 leaves dialogTitle and copyText as the previous call set them; both start
     * empty.
     */
    @Override
    public void onFriendAction(int type, User user) {
        switch (type) {
            case 1:
                dialogTitle = "微信帐号";
                copyText = user.getWechat();
                break;
            case 2:
                dialogTitle = "微博帐号";
                copyText = user.getWeibo();
                break;
            case 3:
                dialogTitle = "Twitter帐号";
                copyText = user.getTwitter();
                break;
            case 4:
                dialogTitle = "Facebook帐号";
                copyText = user.getFacebook();
                break;
            case 5:
                dialogTitle = "推荐的电影";
                copyText = user.getMovie();
                break;
            case 6:
                dialogTitle = "推荐的地点";
                copyText = user.getPlace();
                break;
            case 7:
                dialogTitle = "推荐的书籍";
                copyText = user.getBook();
                break;
            case 8:
                dialogTitle = "推荐的音乐";
                copyText = user.getMusic();
                break;
        }

        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(copyText);
        dialogBuilder.setTitle(dialogTitle);

        // Confirming copies the text at once and closes the dialog.
        dialogBuilder.setPositiveButton("确认", (dialogInterface, i) -> copyToClipboard(dialogInterface, i));
        dialogBuilder.create();
        // show() returns the dialog, which is kept so copyRunnable can close it three seconds
        // later.
        dialog = dialogBuilder.show();
        // A copy still pending for an earlier dialog is dropped, so each dialog gets its own three
        // seconds. The post reads copyText and dialog when it fires.
        handler.removeCallbacks(copyRunnable);
        handler.postDelayed(copyRunnable, 3000);
    }

    /**
     * Does the same copy as copyRunnable, but dismisses the dialog passed in by the button.
     */
    private void copyToClipboard(DialogInterface dialogInterface, int i) {
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", copyText);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getContext(), "已复制到粘贴板", Toast.LENGTH_LONG).show();
        dialogInterface.dismiss();
    }

    @Override
    public void onFriendLongPress(User user) {
        userDialog = new FriendOperationDialog.FriendOperationBuilder(getActivity());
        // An is_special value of 0 offers adding the special follow, and any other value offers
        // removing it. MineModelImpl.toggleSpecialFollow flips the flag the same way.
        if (user.getIs_special() == 0) {
            userDialog.setSpecialText("添加特别关注");
        } else {
            userDialog.setSpecialText("取消特别关注");
        }
        userDialog.setListener(this).setUser(user).setTitle("选择对" + user.getName() + "的操作").show();

    }

    @Override
    public void onDelete(View layout, User user) {
        // A null user opens no dialog and leaves deleteMode and selectedUser as they were.
        if (user != null) {
            deleteMode = true;
            selectedUser = user;
            deleteDialog = new TitleDialog.TitleDialogBuilder(getActivity());
            deleteDialog.setListener(this).setTitle("删除 ?").show();
        }
    }

    @Override
    public void onAddRemark(View view, User user) {
        if (user != null) {
            new RemarkDialog.RemarkDialogBuilder(getActivity()).setUser(user)
                    .setListener(this).show();
        }
    }

    @Override
    public void onSpecial(View view, User user) {
        // The presenter asks for the opposite of the user's current special flag.
        if (user != null) {
            ((MineContract.MinePresenter) presenter).toggleSpecialFollow(user);
        }
    }

    @Override
    public void onProfileEditClick() {
        startFragment(new EditMineFragment());
    }

    @Override
    public void onVideoSelected(MissedVideo video) {
        // The call screen gets the caller's id so it can mark the caller's missed calls as read.
        User user = video.getUser();
        Intent intent = new Intent(getContext(), CallStartActivity.class);
        intent.putExtra("extra_user", user);
        intent.putExtra("extra_send_miss_call_read", true);
        intent.putExtra("extra_send_miss_call_read_target_id", user.getId());
        startActivity(intent);
    }

    /**
     * The missed-calls row scrolls horizontally, and one listener pages it for the life of the
     * view.
     */
    public void initList() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The next page is the presenter's missed page plus one, e.g. page 2 requests page 3.
                // The listener's own page argument is not used.
                int pageCount = MineFragment.this.getMissedPage() + 1;
                MineFragment.this.loadMissedPage(pageCount);
            }
        };
    }

    @Override
    public void refreshData() {
        // If the profile row has not been created yet, only the refresh stops.
        if (dataViewHolder != null) {
            dataViewHolder.bind(UserManager.getCurrentUser(), this);
        }
        // The pull to refresh that asked for the user is over.
        stopRefresh();
    }

    @Override
    public void onDestroyView() {
        // Removes every pending post, including a waiting copy, before the views are unbound.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unbinder.unbind();
    }

    @Override
    public List<MissedVideo> getMissedVideos() {
        return missedVideos;
    }

    @Override
    public int getMissedPage() {
        return ((MineContract.MinePresenter) presenter).getMissedPage();
    }

    @Override
    public void loadMissedPage(int pageCount) {
        ((MineContract.MinePresenter) presenter).loadPage(pageCount);
    }

    /**
     * Scrolling the friends asks for their next page; the missed-calls row pages on its own.
     */
    @Override
    protected void loadMore(int page, int totalItemsCount) {
        // The next page follows the base pagination, not the argument. For example, current_page 2
        // requests page 3.
        this.page = getPagination().getCurrent_page() + 1;
        loadingMore = true;
        ((MineContract.MinePresenter) presenter).loadFriendsPage(this.page);
    }

    @Override
    public void notifyDataChanged() {
        // A missed-calls page may have come in, so the row may ask for the next one.
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        // Refreshes the whole adapter, so the profile, missed and friend rows all bind again.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The page opens on the stack behind the side menu, so the menu closes.
     */
    @Override
    public void startFragment(StackFragment fragment) {
        getBaseActivity().menu.close();
        super.startFragment(fragment);
    }

    /**
     * Called from onResume and from each drawer open, so the page is fetched again every time.
     */
    @Override
    protected void loadData() {
        super.loadData();
        showProgressDialog("正在更新数据");
        // Friends paging starts again from the first page.
        page = 1;
        ((MineContract.MinePresenter) presenter).start();
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
