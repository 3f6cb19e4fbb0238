/*
 * Declares the three roles of the profile editor. The presenter fetches an upload token through
 * the model, uploads a picked avatar with it, sends the profile update and reports back to the
 * view; logout and cache clearing take the same route. The view's hideLoading is the signal that a
 * save finished and the screen may close.
 */
package com.dranetor.yeti.ui.home.edit;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.QiNiuToken;
import com.dranetor.yeti.bean.User;
import com.qiniu.android.storage.UpCompletionHandler;

import retrofit2.Callback;

public interface EditMineContract {
    public interface EditMineView extends BaseView2 {
        /**
         * Called by the presenter only after the server has accepted an update; the fragment
         * answers by navigating back.
         */
        void hideLoading();
    }

    public interface EditMineModel extends BaseModel {
        void fetchQiNiuToken(Callback<Result<QiNiuToken>> callback);

        void uploadAvatar(String uploadPath, String key, String token, UpCompletionHandler callback);

        /**
         * place/movie and tourism/film are separate parameters. The fragment sends its place and
         * movie in both.
         */
        void updateUser(String userName, int age, String ins_name, String ins_number, String place,
                        String movie, int sex, int can_call, String avatarUrl, String music, String book, String tourism, String film, Callback<Result<User>> callback);

        void logout(Callback<Result<String>> callback);
    }

    public interface EditMinePresenter extends BasePresenter2 {
        void fetchUploadToken();

        void submitUserInfo(String uploadPath, String key, String name, int age, String ins_name, String ins_number, String place, String movie, int sex, String music, String book, String tourism, String film);

        void clearCache();

        void logout();
    }
}
