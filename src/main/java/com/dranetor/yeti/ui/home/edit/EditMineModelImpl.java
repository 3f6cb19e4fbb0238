/*
 * Turns the presenter's requests into network work. The token fetch, profile update and logout go
 * through the shared apiService as Retrofit calls, each enqueued with the caller's callback and
 * registered through addCall, while the avatar upload goes straight to the storage SDK. Results
 * reach the caller only through those callbacks.
 */
package com.dranetor.yeti.ui.home.edit;

import android.content.Context;

import com.dranetor.yeti.BaseModelImpl;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.QiNiuToken;
import com.dranetor.yeti.bean.User;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import retrofit2.Call;
import retrofit2.Callback;

public class EditMineModelImpl extends BaseModelImpl implements EditMineContract.EditMineModel {

    public EditMineModelImpl(Context context) {
        super(context);
    }

    @Override
    public void fetchQiNiuToken(Callback<Result<QiNiuToken>> callback) {
        Call<Result<QiNiuToken>> call = apiService.getQiNiuToken();
        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void uploadAvatar(String uploadPath, String key, String token, UpCompletionHandler callback) {
        // A new UploadManager is created for each upload, set up for the API server's storage. The
        // null last argument passes no upload options.
        UploadManager uploadManager = new UploadManager(ApiClient.getUploadConfiguration());

        uploadManager.put(uploadPath, key, token, callback, null);
    }

    @Override
    public void updateUser(String userName, int age, String ins_name, String ins_number, String place,
                           String movie, int sex, int can_call, String avatarUrl, String music, String book, String tourism, String film, Callback<Result<User>> callback) {
        // The interface's arguments are reordered into the API's order, with name, avatar URL, sex
        // and age first, and four nulls fill API fields this screen does not set. avatarUrl itself
        // is null when no avatar was uploaded.
        Call<Result<User>> call = apiService.updateUser(userName, avatarUrl, sex, age, ins_name, ins_number,
                place, movie, can_call, null, null, null, null, music, book, tourism, film);

        call.enqueue(callback);
        addCall(call);
    }

    @Override
    public void logout(Callback<Result<String>> callback) {
        Call<Result<String>> call = apiService.logout();
        call.enqueue(callback);
        addCall(call);
    }
}
