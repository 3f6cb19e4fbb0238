/*
 * Screen for publishing a broadcast built from a shared link. On view creation it fills the
 * current user's card, sets up a horizontal category picker and checks the clipboard for a URL;
 * confirming that URL loads an HTML preview into the link cover view. The view callbacks
 * onHtmlSourceReady, onPreviewFailed and resetEditState switch the edit controls between the
 * add-link state and the publish state. Picking a cover image goes through the permission
 * dispatcher, then Matisse, and returns in onActivityResult. publish() reads the picker, switch,
 * cover and text field, and hands them to the presenter, which answers through onPublishSuccess or
 * onPublishError.
 */
package com.dranetor.yeti.ui.publish_broadcast;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.Category;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.ui.base.TitleDialog;
import com.dranetor.yeti.ui.home.CategoryAdapter;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.web.WebActivity;
import com.dranetor.yeti.util.FileUtils;
import com.dranetor.yeti.util.GifSizeFilter;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.SquareCardView;
import com.dranetor.yeti.util.custom_ui.SwitchView;
import com.dranetor.yeti.util.custom_ui.YeLinkEditView;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;
import com.dranetor.yeti.util.custom_ui.loop.CenterScaleTransformer;
import com.dranetor.yeti.util.custom_ui.loop.CircleRecyclerView;
import com.dranetor.yeti.util.htmlpreview.CVDHtmlSourceContent;
import com.dranetor.yeti.util.htmlpreview.HtmlPreviewHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import java.util.List;

@RuntimePermissions
public class PublishBroadcastFragment extends BasePresenterFragment implements PublishContract.PublishView,
        YeLinkEditView.EditImageListener, YeLinkEditView.ContentListener {


    /**
     * Request code passed to Matisse's forResult and matched in onActivityResult to recognise the
     * picked image.
     */
    private static final int REQUEST_IMAGE = 1;
    @BindView(R.id.broadcast_original)
    ImageView mBroadcastOriginal;
    @BindView(R.id.user_icons)
    ImageView mUserAvatar;
    @BindView(R.id.user_age)
    TextView mUserAge;
    @BindView(R.id.user_city)
    TextView mUserCity;
    @BindView(R.id.user_sex)
    ImageView mUserSex;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_info_layout)
    RelativeLayout mUserInfoLayout;
    @BindView(R.id.yetime_bar)
    YeTimeBar mYetimeBar;
    @BindView(R.id.link_center_rl)
    ImageView mLinkCenterRl;

    @BindView(R.id.link_bottom_rl)
    RelativeLayout mLinkBottomRl;
    @BindView(R.id.link_cover_rl)
    SquareCardView mLinkCoverRl;
    @BindView(R.id.link_cover)
    YeLinkEditView mLinkCover;
    @BindView(R.id.is_original)
    SwitchView mIsOriginal;
    @BindView(R.id.broadcast_content)
    EditText mContent;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.picker)
    CircleRecyclerView mPicker;
    @BindView(R.id.cancel)
    ImageView mCancel;
    @BindView(R.id.center_space)
    Space mCenterSpace;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.back_layout)
    FrameLayout mBackLayout;
    @BindView(R.id.publish_broadcast)
    ImageButton mPublishBroadcast;
    @BindView(R.id.card_layout)
    RelativeLayout mCardLayout;
    @BindView(R.id.check_link)
    ImageView mCheckLink;
    @BindView(R.id.select_original_ll)
    LinearLayout mSelectOriginalLl;
    @BindView(R.id.edit_title_iv)
    ImageView mEditTitleIv;
    @BindView(R.id.edit_img_iv)
    ImageView mEditImgtIv;
    @BindView(R.id.edit_content_iv)
    ImageView mEditContentIv;


    private Unbinder unbinder;

    private HtmlPreviewHelper htmlPreviewHelper;

    /**
     * Set in checkClipboard as soon as a valid URL is found, before the user confirms it. Until
     * then it stays null, and that is the value check_link would open.
     */
    private String sharedLink;

    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_broadcast_new, null);
        // The Unbinder is kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled, so a cancelled picker leaves the cover unchanged.
        // Only the first Uri is read, which matches maxSelectable(1).
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            List<Uri> uris = Matisse.obtainResult(data);
            String imagePath = FileUtils.getPathFromUri(getContext(), uris.get(0));
            mLinkCover.setImgUrl(imagePath);
            ((HomeActivity) getActivity()).loadAvatar(imagePath);
            // The edit-image icon appears only once an image has been picked; onHtmlSourceReady
            // keeps it hidden.
            ViewUtils2.setVisible(mEditImgtIv, true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This listener detects the soft keyboard from jumps in the card's bottom edge; see
        // onLayoutChange.
        mCardLayout.addOnLayoutChangeListener(this::onLayoutChange);
        htmlPreviewHelper = new HtmlPreviewHelper();
        // The current user must be non-null here, because its avatar, sex, city, age and name are
        // read directly.
        User user = UserManager.getCurrentUser();
        ((HomeActivity) getActivity()).loadAvatar(user.getAvatar_url());
        ViewUtils2.loadImage(getActivity(), user.getAvatar_url(), mUserAvatar);
        ViewUtils2.setSexIcon(getActivity(), user.getSex(), mUserSex);
        mUserCity.setText(user.getCity());

        mPicker.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPicker.setViewMode(new CenterScaleTransformer());
        // The picker centres on one item and does not loop. publish() reads the tag of the centred
        // child view, so an item is always chosen by position.
        mPicker.setNeedCenterForce(true);
        mPicker.setNeedLoop(false);
        mPicker.setAdapter(new CategoryAdapter(getActivity(), true));


        mUserAge.setText(String.valueOf(user.getAge()));
        mUserName.setText(user.getName());

        mLinkCover.setContentListener(this);
        mLinkCover.setEditImageListener(this);
        // Toggling the switch shows or hides the "original" badge to match.
        mIsOriginal.setOnClickListener(this::updateOriginalIcon);

        // 剪贴板检查链接
        checkClipboard(false);
    }

    final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A rise of more than 200 px is treated as the keyboard opening. For example, a bottom
        // moving from 1800 to 1000 is a rise of 800: the view scrolls after 300 ms and the back
        // layout appears after 400 ms. A drop of more than 200 px hides the back layout, and
        // shifts of 200 px or less are ignored.
        if (oldBottom - bottom > 200) {
            scrollToShowInput();
            mBackLayout.postDelayed(this::showBackLayout, 400);
        } else if (bottom - oldBottom > 200) {
            ViewUtils2.setVisible(mBackLayout, false);
        }
    }

    final void showBackLayout() {
        ViewUtils2.setVisible(mBackLayout, true);

    }

    void updateOriginalIcon(View view) {
        ViewUtils2.setVisible(mBroadcastOriginal, mIsOriginal.isOpened());
    }

    private void scrollToShowInput() {
        mCardLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolls 120 px below the current position so the input sits above the keyboard.
                mScrollView.smoothScrollTo(0, mScrollView.getScrollY() + 120);
            }
        }, 300);
    }

    protected PublishContract.PublishPresenter newPresenter() {
        return new PublishPresenterImpl(getActivity(), this);
    }

    public void onLinkUrl(String url) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.cancel, R.id.check_link, R.id.back, R.id.publish_broadcast, R.id.edit_title_iv, R.id.edit_img_iv,
            R.id.edit_content_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                showDeleteDialog();
                break;
            case R.id.edit_content:
                mContent.setEnabled(true);
                mContent.setFocusable(true);
                mContent.setFocusableInTouchMode(true);
                mContent.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) getActivity().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // The link is wrapped in a Broadcast under the "extra_broadcast" extra, which is what
            // WebActivity is given to read.
            case R.id.check_link:
                Intent intent = new Intent(getContext(), WebActivity.class);
                Broadcast broadcast = new Broadcast();
                broadcast.setUrl(sharedLink);
                intent.putExtra("extra_broadcast", broadcast);
                startActivity(intent);
                break;
            case R.id.back:
                getBaseActivity().navigator.back();
                break;
            case R.id.publish_broadcast:
                publish();
                break;
            case R.id.edit_title_iv:
                mLinkCover.showTitleKeyboard();
                break;
            case R.id.edit_img_iv:
                // Going through the dispatcher requests the storage permissions first; calling
                // openImagePicker directly would skip that check.
                PublishBroadcastFragmentPermissionsDispatcher.openImagePickerWithPermissionCheck(this);
                break;
            case R.id.edit_content_iv:
                ViewUtils2.showKeyboard(mContent);
                break;
        }
    }

    private void showDeleteDialog() {
        // Confirming the dialog calls resetEditState.
        new TitleDialog.TitleDialogBuilder(getActivity())
                .setTitle("删除 ?")
                .setListener(this::resetEditState)
                .show();
    }


    /**
     * Returns the screen to the add-link state. It hides the publish, cancel and edit controls,
     * shows the add-link layout, and puts the host's avatar back to the user's own, replacing any
     * picked image.
     */
    void resetEditState(View v) {
        ViewUtils2.setVisible(mSelectOriginalLl, false);
        ViewUtils2.setVisible(mPublishBroadcast, false);
        ViewUtils2.setVisible(mCancel, false);
        ViewUtils2.setVisible(mEditImgtIv, false);
        ViewUtils2.setVisible(mEditContentIv, false);
        ViewUtils2.setVisible(mEditTitleIv, false);
        mLinkCover.showAddLinkLayout();
        ((HomeActivity) getActivity()).loadAvatar(UserManager.getCurrentUser().getAvatar_url());
    }

    private void publish() {
        // The centred child's tag holds a category position, and a negative value means nothing is
        // selected. A non-negative position indexes UserManager.getCategories() directly, so the
        // adapter's tags must follow that list's order.
        int selectedPosition = (Integer) mPicker.getCurrentCenterChildView().getTag();
        if (selectedPosition < 0) {
            MessageUtils.showSnackbar(getView(), "请选择分类");
        } else {
            Category category = UserManager.getCategories().get(selectedPosition);
            int categoryId = category.getId();
            boolean isOriginal = mIsOriginal.isOpened();
            // The dialog is dismissed in onPublishSuccess or onPublishError. The original flag is
            // sent as 1 or 0, and the title, URL and image come from the link cover.
            showProgressDialog("正在发布");
            ((PublishContract.PublishPresenter) presenter)
                    .publishBroadcast(categoryId, isOriginal ? 1 : 0, mLinkCover.getTitle(),
                            mLinkCover.getUrl(), mContent.getText().toString(), mLinkCover.getImgUrl());
        }
    }

    /**
     * 检查剪贴板，如果符合分享的条件，则弹出提示
     *
     * @param showSnackBar 剪贴板中没有链接时是否提示
     */
    private void checkClipboard(boolean showSnackBar) {
        // If any step below throws (for example, no primary clip or an item without text), the
        // exception is swallowed and cbText keeps the value it had when the step failed.
        String cbText = "";
        try {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = cm.getPrimaryClip();
            ClipData.Item item = cd.getItemAt(0);

            cbText = item.getText().toString();
            cbText = HtmlPreviewHelper.extractUrl(cbText);
        } catch (Exception e) {
        }

        // showSnackBar is true only when the user asks to add a link; the automatic check in
        // onViewCreated stays silent when no link is found.
        if (!HtmlPreviewHelper.isValidUrl(cbText)) {
            if (showSnackBar){
                MessageUtils.showSnackbar(getView(), "剪切板为空，请从外部复制一个链接");
            }
            return;
        }
        // 显示confirm dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(cbText);
        // Stored before the dialog is answered, so the check_link button can open this link even
        // if the user cancels.
        sharedLink = cbText;

        // A final copy is needed so the button lambda can capture the link.
        final String link = cbText;
        builder.setTitle("是否分享剪贴板的链接");
        builder.setPositiveButton("确认", (dialog, which) -> onShareConfirmed(link, dialog, which));
        builder.setNegativeButton("取消", PublishBroadcastFragment::dismissDialog);
        builder.create().show();
    }


    void onShareConfirmed(String html, DialogInterface dialog, int which) {
        dialog.dismiss();
        // 更新UI
        htmlPreviewHelper.loadPreview(mLinkCover, html, null, null);
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper created in onViewCreated; this is tied to the fragment's destruction
        // rather than to onDestroyView.
        htmlPreviewHelper.release();
    }

    @Override
    public void onPublishSuccess() {
        dismissProgressDialog();
        MessageUtils.showToast(getActivity(), getString(R.string.publish_successful));
        getBaseActivity().navigator.back();
    }

    @Override
    public void onPublishError(String msg) {
        dismissProgressDialog();
        // The message is appended directly after the prefix, with no separator; a null one is left out.
        MessageUtils.showSnackbar(getView(), "发布失败" + (msg == null ? "" : msg));
    }

    @Override
    public void onHtmlSourceReady(CVDHtmlSourceContent sourceContent) {
        // A ready preview moves the screen into the publish state. The edit-image icon stays
        // hidden until an image is picked in onActivityResult.
        ViewUtils2.setVisible(mSelectOriginalLl, true);
        ViewUtils2.setVisible(mPublishBroadcast, true);
        ViewUtils2.setVisible(mCancel, true);
        ViewUtils2.setVisible(mEditImgtIv, false);
        ViewUtils2.setVisible(mEditContentIv, true);
        ViewUtils2.setVisible(mEditTitleIv, true);
    }

    @Override
    public void onPreviewFailed() {
        // On failure only the cancel button is shown, which lets the user reset through the delete
        // dialog.
        ViewUtils2.setVisible(mCancel, true);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void openImagePicker() {
        // Allows a single JPEG or PNG; the chosen image comes back in onActivityResult under
        // REQUEST_IMAGE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(REQUEST_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which runs openImagePicker when the permissions
        // have been granted.
        PublishBroadcastFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onAddLinkRequested() {
        // This check is started by the user, so a snackbar explains when the clipboard holds no
        // link.
        checkClipboard(true);
    }

    @Override
    public void onAddImageRequested() {
        PublishBroadcastFragmentPermissionsDispatcher.openImagePickerWithPermissionCheck(this);
    }
}
