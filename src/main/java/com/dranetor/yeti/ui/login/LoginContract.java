/*
 * Defines the roles of the login screen: the view asks the presenter to authorize with a social
 * platform or to log in, and the presenter drives the model. The model performs the SDK
 * authorization and the server login, whose Result<User> comes back through a Retrofit callback.
 * After a successful login the presenter calls either showPerfectAge or goHome on the view.
 */
package com.dranetor.yeti.ui.login;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.api.ApiService;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.Callback;

public interface LoginContract {
  interface LoginView extends BaseView2 {
    /**
     * LoginPresenterImpl calls this when the logged-in user's age is zero or below.
     */
    void showPerfectAge();
    void goHome();
  }

  interface LoginPresenter extends BasePresenter2 {
    void login(@ApiService.LoginSource String source, String uid, String name, String avatar, int gender);
    void authorize(SHARE_MEDIA platform);
  }

  interface LoginModel extends BaseModel{
    void login(@ApiService.LoginSource String source, String uid, String name, String avatar, int gender, Callback<Result<User>> callback);
    void authorize(Context context, SHARE_MEDIA platform, UMAuthListener listener);
  }
}
