/*
 * Shows and edits the stored user's profile: name, age, sex, avatar and four recommendation
 * fields. When its view is created it asks the presenter for an upload token, fills the form from
 * the stored user and opens the keyboard on the name field. An avatar pick goes through the
 * permission helper to the image picker, whose result is kept and previewed. Submit validates the
 * form and hands it, with the picked file's path, to the presenter, which reports back through
 * dismissProgressDialog and hideLoading.
 */
package com.dranetor.yeti.ui.home.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.ui.base.TitleDialog;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.util.FileUtils;
import com.dranetor.yeti.util.GifSizeFilter;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import java.util.List;
import java.util.UUID;

/**
 * Also listens to the logout confirmation dialog, whose click arrives in onClick below, and is the
 * view the presenter reports to.
 */
@RuntimePermissions
public class EditMineFragment extends BasePresenterFragment implements TitleDialog.TitleDialogListener, EditMineContract.EditMineView {
    /**
     * Request code for the picker's forResult, matched in onActivityResult; it is a separate
     * channel from the permission request code in EditMinePermissions, though both are 1.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    @BindView(R.id.yetime_bar) YeTimeBar mYetimeBar;
    @BindView(R.id.cancel) ImageView mCancel;
    @BindView(R.id.logout) ImageView mLogout;
    @BindView(R.id.clean_cache) ImageView mCleanCache;
    @BindView(R.id.bar) RelativeLayout mBar;
    @BindView(R.id.user_recommend_film) EditText mUserRecommendFilm;
    @BindView(R.id.user_recommend_music) EditText mUserRecommendMusic;
    @BindView(R.id.user_recommend_book) EditText mUserRecommendBook;
    @BindView(R.id.user_recommend_tourism) EditText mUserRecommendTourism;
    @BindView(R.id.user_interest_card) CardView mUserInterestCard;
    @BindView(R.id.user_name) EditText mUserName;
    @BindView(R.id.user_name_card) CardView mUserNameCard;
    @BindView(R.id.user_avatar) ImageView mUserAvatar;
    @BindView(R.id.user_select_sex) ImageView mUserSelectSex;
    @BindView(R.id.user_age) EditText mUserAge;
    @BindView(R.id.user_info_card) CardView mUserInfoCard;
    @BindView(R.id.submit) ImageButton mSubmit;
    @BindView(R.id.scrollView) ScrollView mScrollView;
    @BindView(R.id.root) RelativeLayout mRoot;

    Unbinder unbinder;

    /**
     * Taken from the stored user when the fragment is constructed, flipped by the sex toggle and
     * sent on submit. Any value other than 1, such as 0, makes the first tap set 1.
     */
    private int sex = UserManager.getCurrentUser().getSex();
    private int age = UserManager.getCurrentUser().getAge();
    /**
     * Null until the picker returns; the picker allows one image, so only index 0 is read.
     */
    private List<Uri> selectedImages;

    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_edit_mine, null);
        unbinder = ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Example: the root's bottom moving from 1800 to 1000 pixels, as when the soft keyboard
        // shrinks the window, gives 800, which is more than 200, so the form scrolls; smaller
        // changes are ignored.
        mRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 底部上移超过200像素时向下滚动
                if (oldBottom - bottom > 200) {
                    scrollToBottom();
                }
            }
        });

        // 请求七牛token
        ((EditMineContract.EditMinePresenter) presenter).fetchUploadToken();

        // 填充个人信息
        fillUserInfo();

        // show keyboard
        ViewUtils2.showKeyboard(mUserName);
    }

    /**
     * Scrolls 100 pixels past the current position rather than to the end, after 300 ms so the
     * resized layout is in place; each qualifying layout change adds another 100.
     */
    private void scrollToBottom() {
        mRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, mScrollView.getScrollY() + 100);
            }
        }, 300);
    }

    /**
     * Leaves the form as inflated when there is no stored user. Only sex 1 and 2 set an icon, and
     * the film and tourism fields show the user's movie and place, the same fields submitForm
     * reads back as movie and place.
     */
    private void fillUserInfo() {
        User user = UserManager.getCurrentUser();

        if (user != null) {
            // 用户名
            mUserName.setText(user.getName());

            // 用户年龄
            mUserAge.setText(user.getAge() + "");

            // 用户头像
            ViewUtils2.loadImage(getActivity(), user.getAvatar_url(), mUserAvatar);

            // 更新HomeActivity的用户头像
            ((HomeActivity) getActivity()).loadAvatar(user.getAvatar_url());

            // 用户性别
            switch (user.getSex()) {
                case 1:
                    mUserSelectSex.setImageResource(R.mipmap.ic_xingbie_nan_yixuanze);
                    break;
                case 2:
                    mUserSelectSex.setImageResource(R.mipmap.ic_xingbie_nv_yixuanze);
                    break;
            }

            // 音乐丶电影丶书籍丶旅游
            mUserRecommendMusic.setText(user.getMusic());
            mUserRecommendBook.setText(user.getBook());
            mUserRecommendFilm.setText(user.getMovie());
            mUserRecommendTourism.setText(user.getPlace());
        }
    }

    @Override
    public void showError(String s) {

    }

    /**
     * createPresenter returns this object; the methods here reach it through the inherited
     * presenter field, cast back to EditMinePresenter.
     */
    protected EditMineContract.EditMinePresenter newPresenter() {
        return new EditMinePresenterImpl(getContext(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls every bound view field and removes the click listeners, so the bound fields are
        // null after this.
        unbinder.unbind();
    }

    @OnClick({R.id.user_avatar, R.id.cancel, R.id.logout, R.id.user_select_sex,
            R.id.clean_cache, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_avatar:
                // Opens the picker directly when storage access is held, otherwise after the
                // permission request is granted.
                EditMinePermissions.pickImageWithPermission(this);
                break;
            case R.id.cancel:
                getBaseActivity().navigator.back();
                break;
            case R.id.logout:
                // Only asks; the logout request is sent from onClick when the dialog reports a
                // click.
                new TitleDialog.TitleDialogBuilder(getActivity())
                        .setListener(this)
                        .setTitle("退出当前帐号 ?")
                        .show();
                break;
            case R.id.clean_cache:
                // The presenter clears on this thread and closes this dialog itself, whether
                // clearing succeeded or not.
                showProgressDialog("正在清除");
                ((EditMineContract.EditMinePresenter) presenter).clearCache();
                break;
            case R.id.user_select_sex:
                // Toggles between 1 and 2 with the matching icon; the value is only sent on
                // submit.
                if (sex == 1) {
                    sex = 2;
                    mUserSelectSex.setImageResource(R.mipmap.ic_xingbie_nv_yixuanze);
                } else {
                    sex = 1;
                    mUserSelectSex.setImageResource(R.mipmap.ic_xingbie_nan_yixuanze);
                }
                break;
            case R.id.submit:
                // submitForm closes this dialog on a validation failure; otherwise the presenter
                // closes it when the upload or request ends.
                showProgressDialog("正在修改信息");
                submitForm();
                break;
        }
    }

    private void submitForm() {
        String name = mUserName.getText().toString().trim();
        int parsedAge;
        try {
            // Empty text, letters such as "abc" or a number too big for int, such as 99999999999,
            // throw NumberFormatException and end up as 0, which the check below rejects.
            parsedAge = Integer.valueOf(mUserAge.getText().toString().trim());
        } catch (NumberFormatException e) {
            // 年龄为空或无法解析时按0处理
            parsedAge = 0;
        }

        // do/while(false) lets each failed check close the progress dialog and break out before
        // the submit call.
        do {
            // Age is checked before name, so when both are bad only the age toast appears.
            if (parsedAge == 0) {
                MessageUtils.showToast(getActivity(), "年龄不能为0");
                dismissProgressDialog();
                break;
            }

            if (StringUtils.isEmpty(name)) {
                MessageUtils.showToast(getActivity(), "用户名不能为空");
                dismissProgressDialog();
                break;
            }

            // The form's place and movie go into both the place/movie and the tourism/film arguments
            // of submitUserInfo; both ins_ values are sent empty.
            String ins_name = "";
            String ins_number = "";
            String music = mUserRecommendMusic.getText().toString().trim();
            String book = mUserRecommendBook.getText().toString().trim();
            String place = mUserRecommendTourism.getText().toString().trim();
            String movie = mUserRecommendFilm.getText().toString().trim();

            // Empty means no new avatar; the presenter then skips the upload and sends a null
            // avatar URL.
            String uploadPath = "";
            if (selectedImages != null && selectedImages.size() > 0) {
                uploadPath = FileUtils.getPathFromUri(getContext(), selectedImages.get(0));
            }

            // 上传文件名带上原文件的后缀
            String extension = StringUtils.getExtension(uploadPath);
            // The key is built even without a picked image but then goes unused. With one, it is
            // users/avatars/ plus a random UUID plus whatever getExtension returns for the path,
            // so each upload gets a fresh name.
            String key = "users/avatars/" + UUID.randomUUID() + extension;

            ((EditMineContract.EditMinePresenter) presenter).submitUserInfo(
                    uploadPath, key, name, parsedAge, ins_name, ins_number, place, movie,
                    sex, music, book, place, movie
            );

        } while (false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or other result leaves any earlier selection in place. The preview here and
        // HomeActivity's avatar change before anything is uploaded or saved.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // 已经选择了图片, 把图片地址保存到数组
            selectedImages = Matisse.obtainResult(data);

            // 显示到 头像控件
            ViewUtils2.loadImage(getActivity(), selectedImages.get(0), mUserAvatar);

            // 更新HomeActivity的用户头像
            String avatarPath = FileUtils.getPathFromUri(getContext(), selectedImages.get(0));
            ((HomeActivity) getActivity()).loadAvatar(avatarPath);
        }
    }

    /**
     * Opens the picker for a single JPEG or PNG image; the choice comes back in onActivityResult
     * under REQUEST_PICK_IMAGE. EditMinePermissions calls this once both storage permissions are
     * held.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void pickImage() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .maxSelectable(1) // 只选择一个
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * Only the request code and grant results are passed on; the helper reopens the picker when
     * every requested permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 交给权限分发类处理
        EditMinePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Confirmation from the logout dialog. The presenter clears the local session and closes the
     * activity only after the server accepts the logout.
     */
    @Override
    public void onClick(View v) {
        // TitleDialog点击回调, 退出登录
        ((EditMineContract.EditMinePresenter) presenter).logout();
    }

    /**
     * Closes the editor once the profile is saved.
     */
    @Override
    public void hideLoading() {
        getBaseActivity().navigator.back();
    }
}
