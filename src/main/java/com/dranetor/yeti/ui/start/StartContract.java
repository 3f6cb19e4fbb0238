/*
 * Declares the start screen's three contracts: the presenter checks login through the model, and
 * tells the view to show loading, open the home screen or check the camera permission before
 * sign-in.
 */
package com.dranetor.yeti.ui.start;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;

import retrofit2.Callback;

public interface StartContract {
    interface StartModel extends BaseModel {
        boolean isLoggedIn();

        void fetchUser(Callback<Result<User>> callback);
    }

    interface StartView extends BaseView2 {
        void showLoading(boolean show);

        void navigateHome();

        void checkPermission();
    }

    interface StartPresenter extends BasePresenter2 {
        void checkLogin();

        void onAnimationEnd();
    }
}
