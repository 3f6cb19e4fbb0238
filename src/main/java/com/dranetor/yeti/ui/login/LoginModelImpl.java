/*
 * Performs both login steps asynchronously: the server login is enqueued through Retrofit and
 * answers on the given callback, and authorization asks UMShareAPI for the user's platform profile
 * and reports to the given listener.
 */
package com.dranetor.yeti.ui.login;

import android.app.Activity;
import android.content.Context;

import com.dranetor.yeti.BaseModelImpl;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.login.LoginContract.LoginModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.Callback;

public class LoginModelImpl extends BaseModelImpl implements LoginModel {
  public LoginModelImpl(Context context) {
    super(context);
  }

  @Override
  public void login(@ApiService.LoginSource String source, String uid, String name, String icon, int gender, Callback<Result<User>> callback) {
    // enqueue returns at once, and the callback runs later with either a response or a failure.
    ApiClient.getApiService().login(source, uid, name, icon, gender).enqueue(callback);
  }

  @Override
  public void authorize(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    UMShareAPI.get(context).getPlatformInfo((Activity) context, platform, listener);
  }
}
