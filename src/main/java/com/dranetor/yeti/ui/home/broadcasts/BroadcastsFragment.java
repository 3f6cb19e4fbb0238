/*
 * Shows the signed-in user's broadcasts as a paged list whose first row is a publish entry, and
 * marks the broadcast that matches the user's last link. The operation button on the current
 * broadcast and a long press on any cover open a TitleDialog. Its confirm click returns to
 * onClick, which reads the deleting and operationStatus fields set when the dialog opened to
 * choose between deleting and changing status. After a status change the presenter calls
 * onLinkUpdated, which re-reads the last link and reloads from page one.
 */
package com.dranetor.yeti.ui.home.broadcasts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.ui.base.ListPageFragment;
import com.dranetor.yeti.ui.base.TitleDialog;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.publish_broadcast.PublishBroadcastFragment;
import com.dranetor.yeti.ui.web.WebActivity;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;

public class BroadcastsFragment extends ListPageFragment<BasePresenter, BaseViewHolder, Broadcast> implements TitleDialog.TitleDialogListener, BroadcastsViewHolder.ItemActionListener, BroadcastsContract.BroadcastsView<Broadcast> {


    @BindView(R.id.mine_bar)
    YeTimeBar mMineBar;
    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * The last confirmation dialog opened; onClick takes the target broadcast from it and
     * dismissDialog closes it.
     */
    TitleDialog.TitleDialogBuilder dialog;
    Broadcast lastLink;
    /**
     * Set true by onDeleteRequested and false by onOperationClick on the current broadcast;
     * onClick branches on it.
     */
    boolean deleting = false;
    /**
     * Status sent on confirm: 1 when the current broadcast has status 0, otherwise 0.
     */
    int operationStatus = 0;


    @Override
    protected BasePresenter createPresenter() {

        return createBroadcastsPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_broadcasts, null);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMineBar.setClickListener(new YeTimeBar.OnActionClickListener() {
            @Override
            public void onClick(boolean isLeft, View view) {
                onMineBarToggled(isLeft, view);
            }
        });

        if (UserManager.getCurrentUser() != null) {
            ((HomeActivity) getActivity()).loadAvatar(UserManager.getCurrentUser().getAvatar_url());
            // Kept so onBindItemViewHolder can mark the current broadcast. It stays null when no
            // user is signed in.
            lastLink = UserManager.getCurrentUser().getLastlink();
        }

    }

    private void onMineBarToggled(boolean isLeft, View view) {
        // Only the left action does anything; it opens the activity's menu.
        if (isLeft) {
            getBaseActivity().menu.open();
        }
    }

    /**
     * Protected so a subclass can supply another presenter; createPresenter returns whatever this
     * gives.
     */
    protected BroadcastsContract.BroadcastsPresenter createBroadcastsPresenter() {
        return new BroadcastsPresenterImpl(getContext(), this);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v = li.inflate(R.layout.fragment_broadcasts_list_item, parent, false);

        return new BroadcastsViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder vh, int position) {

        BroadcastsViewHolder h = (BroadcastsViewHolder) vh;
        // Position 0 holds the empty placeholder Broadcast that the presenter inserts on page 1,
        // so it is drawn as the publish entry.
        if (position == 0) {
            h.bindAddItem(null, this);
        } else {
            // Rows are matched to the current link by uid rather than by identity. For example, a
            // lastLink with uid "a" marks only the row whose uid is "a", even when that row holds
            // a freshly loaded copy.
            if (lastLink != null && ((Broadcast) getItem(position)).getUid().equals(lastLink.getUid())) {
                h.bindBroadcast((Broadcast) getItem(position), true, this);
            } else {
                h.bindBroadcast((Broadcast) getItem(position), false, this);
            }

        }

    }

    @Override
    public void onPublishClick() {
        startFragment(new PublishBroadcastFragment());
    }

    @Override
    public void onItemSelected(Broadcast broadcast) {

    }

    @Override
    public void onCoverClick(Broadcast broadcast) {
        openWebActivity(broadcast);
    }

    @Override
    public void onOperationClick(Broadcast broadcast) {
        // On the current broadcast the button asks for confirmation first: status 0 offers to
        // activate and sends 1, while any other status offers to hide and sends 0. On any other
        // broadcast it sends status 1 at once with no dialog.
        if (lastLink != null && lastLink.getUid().equals(broadcast.getUid())) {
            deleting = false;
            String status = null;
            if (broadcast.getStatus() == 0) {
                status = "是否激活当前链接 ?";
                operationStatus = 1;
            } else {
                status = "是否隐藏当前链接 ?";
                operationStatus = 0;
            }
            dialog = new TitleDialog.TitleDialogBuilder(getActivity());
            dialog.setListener(this).setBroadcast(broadcast).setTitle(status).show();
        } else {
            ((BroadcastsContract.BroadcastsPresenter) presenter).updateBroadcastStatus(broadcast.getUid(), 1);
        }
    }

    @Override
    public void onDeleteRequested(Broadcast broadcast) {
        // Delete mode is set before the dialog opens, so that this dialog's confirm deletes
        // instead of changing status.
        deleting = true;
        dialog = new TitleDialog.TitleDialogBuilder(getActivity());
        dialog.setListener(this).setBroadcast(broadcast).setTitle("删除 ?").show();

    }

    private void openWebActivity(Broadcast broadcast) {
        Intent i = new Intent(getActivity(), WebActivity.class);
        i.putExtra("extra_broadcast", broadcast);
        getActivity().startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // The second argument tells the presenter whether to clear the user's stored last link
        // once the delete succeeds.
        if (deleting) {
            ((BroadcastsContract.BroadcastsPresenter) presenter).deleteBroadcast(dialog.getBroadcast().getUid(), lastLink != null && lastLink.getUid().equals(dialog.getBroadcast().getUid()));
        } else {
            ((BroadcastsContract.BroadcastsPresenter) presenter).updateBroadcastStatus(dialog.getBroadcast().getUid(), operationStatus);
        }
    }

    @Override
    public void onLinkUpdated() {
        // The presenter has already stored the new last link, or null, on the user; reading it
        // here lets the reload redraw the marks correctly.
        lastLink = UserManager.getCurrentUser().getLastlink();
        ((BroadcastsContract.BroadcastsPresenter) presenter).refresh();
        // Returns to the top, where the publish entry and the reloaded first page are.
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void dismissDialog() {
        // The field stays null until a row action has opened a dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        MessageUtils.showToast(getContext(), message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void onVisible() {

        super.onVisible();
        // Re-read on every visibility so the current mark follows changes made on other screens.
        // With no user signed in there is no current link, as in onViewCreated.
        lastLink = UserManager.getCurrentUser() == null ? null : UserManager.getCurrentUser().getLastlink();
        ((BroadcastsContract.BroadcastsPresenter) presenter).refresh();
    }
}
