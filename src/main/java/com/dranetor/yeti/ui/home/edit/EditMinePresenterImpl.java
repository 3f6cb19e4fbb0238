/*
 * Carries out the editor's actions for the fragment. On start the fragment asks for an upload
 * token, which is kept in uploadToken; a later submit either saves the profile at once or first
 * uploads the avatar with that token and saves with the resulting file URL. Every save outcome, an
 * upload failure and cache clearing end by dismissing the view's progress dialog, and a successful
 * save also replaces the stored user and calls hideLoading. Logout ends the local session and
 * closes the activity only after the server confirms.
 */
package com.dranetor.yeti.ui.home.edit;

import android.content.Context;

import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.QiNiuToken;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.util.FileUtils;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.StringUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditMinePresenterImpl extends BasePresenterImpl2 implements EditMineContract.EditMinePresenter {

    /**
     * Null until fetchUploadToken succeeds; only a successful response sets it, and it is read
     * when an avatar upload starts.
     */
    private String uploadToken;

    public EditMinePresenterImpl(Context context, EditMineContract.EditMineView editMineView) {
        super(context, editMineView);
    }

    /**
     * Supplies the EditMineModel that the methods below reach through the inherited model field.
     */
    protected EditMineContract.EditMineModel createModel() {
        return new EditMineModelImpl(context);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * An empty uploadPath means no new avatar, so the profile is saved with a null avatar URL;
     * otherwise key names the stored file and the save waits for the upload to complete. can_call
     * is not edited here and is copied from the stored user in both branches.
     */
    @Override
    public void submitUserInfo(String uploadPath, String key, final String name, final int age,
                               final String ins_name, final String ins_number, final String place, final String movie, final int sex, final String music, final String book, final String tourism, final String film) {
        // 如果没有上传头像, 直接把信息传到服务器
        if (StringUtils.isEmpty(uploadPath)) {
            // 上传到服务器
            saveUserInfo(name, age, ins_name, ins_number, place, movie, sex, UserManager.getCurrentUser().getCan_call(), null, music, book, tourism, film);
        } else {
            // 上传头像到七牛
            ((EditMineContract.EditMineModel) model).uploadAvatar(uploadPath, key, uploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // A failed upload stops here: the dialog closes and no profile update is sent,
                    // so the user can submit again.
                    if (!info.isOK()) {
                        MessageUtils.showToast(context, "头像上传失败，请重试");
                        ((EditMineContract.EditMineView) view).dismissProgressDialog();
                    } else {
                        // 上传头像到服务器
                        final String avatarUrl = ApiClient.getFileUrl(key);

                        saveUserInfo(name, age, ins_name, ins_number, place, movie, sex, UserManager.getCurrentUser().getCan_call(), avatarUrl, music, book, tourism, film);
                    }
                }
            });
        }
    }

    private void saveUserInfo(String name, int age, String ins_name, String ins_number, String place,
                              String movie, int sex, int can_call, String avatarUrl, String music, String book, String tourism, String film) {
        ((EditMineContract.EditMineModel) model).updateUser(name, age, ins_name, ins_number, place, movie, sex, can_call, avatarUrl, music, book, tourism, film, new Callback<Result<User>>() {
            @Override
            public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                // An unsuccessful response closes the progress dialog and returns here, before the
                // stored user is replaced.
                if (!MessageUtils.isResponseSuccessful(context, response)) {
                    ((EditMineContract.EditMineView) view).dismissProgressDialog();
                    return;
                }

                MessageUtils.showToast(context, "更新信息成功");
                // The stored user is replaced only here, after a successful response, with the
                // user the server returned.
                UserManager.saveUser(response.body().getData());

                // 关闭进度对话框
                ((EditMineContract.EditMineView) view).dismissProgressDialog();
                ((EditMineContract.EditMineView) view).hideLoading();
            }

            @Override
            public void onFailure(Call<Result<User>> call, Throwable t) {
                MessageUtils.showException(context, t);
                ((EditMineContract.EditMineView) view).dismissProgressDialog();
            }
        });
    }

    @Override
    public void fetchUploadToken() {
        ((EditMineContract.EditMineModel) model).fetchQiNiuToken(new Callback<Result<QiNiuToken>>() {
            @Override
            public void onResponse(Call<Result<QiNiuToken>> call, Response<Result<QiNiuToken>> response) {
                // On an unsuccessful response the token keeps its earlier value, which is null
                // before the first success.
                if (!MessageUtils.isResponseSuccessful(context, response)) {
                    return;
                }

                uploadToken = response.body().getData().getToken();
            }

            @Override
            public void onFailure(Call<Result<QiNiuToken>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });
    }

    /**
     * Passes one path, derived from the package name, to clearCachePaths; a false result skips the
     * success toast, but the dialog closes either way. The work runs on the calling thread, here
     * the click handler's, and blocks until clearing returns.
     */
    @Override
    public void clearCache() {
        String packageName = FileUtils.getPackageName(context);
        String path = FileUtils.getApkPath(context, packageName);

        if (FileUtils.clearCachePaths(context, new String[] {path})) {
            MessageUtils.showToast(context, "清除缓存成功");
        }

        ((EditMineContract.EditMineView) view).dismissProgressDialog();
    }

    @Override
    public void logout() {
        ((EditMineContract.EditMineModel) model).logout(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // An unsuccessful response, like a network failure, leaves the session in place
                // and the activity open.
                if (!MessageUtils.isResponseSuccessful(context, response)) {
                    return;
                }

                // 登出账号
                UserManager.logout(context);
                ((EditMineContract.EditMineView) view).closeActivity();
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                MessageUtils.showException(context, t);
            }
        });
    }
}
