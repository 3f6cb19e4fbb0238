/*
 * Declares the model, view and presenter roles for the age step: the view's confirm action calls
 * submitAge, the presenter forwards that age with the stored user's fields to submitUserInfo, and
 * the result returns through a Retrofit callback.
 */
package com.dranetor.yeti.ui.login.perfect_age;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;

import retrofit2.Callback;

public interface PerfectAgeContract {

    interface PerfectAgeModel extends BaseModel {

        void submitUserInfo(String name, int sex, int age, String avatarUrl, Callback<Result<User>> callback);
    }

    interface PerfectAgeView extends BaseView2 {

        void showUser(Context context, User user);

        void showSubmitError();
    }

    interface PerfectAgePresenter extends BasePresenter2 {

        void submitAge(int age);
    }
}
