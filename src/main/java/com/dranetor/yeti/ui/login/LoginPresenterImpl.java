/*
 * Drives login in two stages. authorize asks the model for the user's profile from a social
 * platform, and the result arrives through this class's own UMAuthListener methods. onComplete
 * then turns the profile map into a server login. doLogin shows a progress dialog and sends the
 * login. On success it stores the user, token, alias and login details, then routes the view by
 * age. Every callback path dismisses the dialog first, which the fragment's timer checks before
 * reporting a timeout.
 */
package com.dranetor.yeti.ui.login;

import android.content.Context;

import com.dranetor.yeti.BaseModel;
import com.dranetor.yeti.BasePresenterImpl2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiService;
import com.dranetor.yeti.api.Result;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.login.LoginContract.LoginModel;
import com.dranetor.yeti.ui.login.LoginContract.LoginPresenter;
import com.dranetor.yeti.ui.login.LoginContract.LoginView;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenterImpl extends BasePresenterImpl2 implements LoginPresenter, UMAuthListener {
  private static final String TAG = "LoginPresenter";

  @Override protected BaseModel createModel() {
    // The base class stores this model, and the methods below cast it to LoginModel, so an
    // override must return one.
    return createModelImpl();
  }

  public LoginPresenterImpl(Context context, LoginView view) {
    super(context, view);
  }

  /**
   * platform and gender are final because the callback reads them after this method returns.
   */
  private void doLogin(@ApiService.LoginSource final String platform, String uid, String name, String icon, final int gender) {
    view.showProgressDialog(context.getString(R.string.submitting));

    ((LoginModel)model).login(platform, uid, name, icon, gender, new Callback<Result<User>>() {
      @Override
      public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
        view.dismissProgressDialog();
        // A response that fails this check skips all saving and navigation.
        if (MessageUtils.isResponseSuccessful(context, response)) {
          User user = response.body().getData();
          // A successful response with no user data leaves the screen as it is, with the dialog
          // already dismissed.
          if (user != null) {
            UserManager.saveUser(user);
            UserManager.saveToken(user.getToken());
            UserManager.saveAlias(user.getAlias());
            // For a demo login this saves wechat, the stored UUID, test, the fixed avatar URL and
            // 1.
            UserManager.saveLoginInfo(platform, uid, name, icon, gender);

            // An age of 0 or below opens the age screen; for example, age 0 shows it and age 25
            // goes home.
            if (user.getAge() <= 0)
              ((LoginView)view).showPerfectAge();
            else
              ((LoginView)view).goHome();
          }
        }
      }

      @Override
      public void onFailure(Call<Result<User>> call, Throwable t) {
        // A transport failure also dismisses the dialog, then shows a message built from the
        // exception.
        view.dismissProgressDialog();
        view.showMessage(MessageUtils.getExceptionMessage(context, t));
      }
    });
  }

  @Override public void login(@ApiService.LoginSource String platform, String uid, String name, String icon, int gender) {
    doLogin(platform, uid, name, icon, gender);
  }

  @Override
  public void onDestroy() { }

  protected LoginModel createModelImpl() {
    return new LoginModelImpl(context);
  }

  /**
   * Passes this presenter as the listener, so onStart, onComplete, onError and onCancel below
   * receive the outcome.
   */
  @Override public void authorize(SHARE_MEDIA platform) {
    ((LoginModel)model).authorize(context, platform, this);
  }

  @Override public void onStart(SHARE_MEDIA platform) {
    // The dialog text starts with the platform enum's name, for example WEIXIN followed by the
    // logging-in string.
    view.showProgressDialog(platform.toString() + context.getString(R.string.logging_in) + "...");
  }

  @Override public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
    view.dismissProgressDialog();

    // A missing or empty gender gives 1, the text 男 gives 1, and any other value gives 2.
    String g = map.get("gender");
    int gender;
    if (StringUtils.isEmpty(g)) {
      gender = 1;
    } else {
      gender = g.equals("男") ? 1 : 2;
    }
    // The uid, name and iconurl values are passed without checks, so a missing key sends null.
    doLogin(platformName(platform), map.get("uid"), map.get("name"), map.get("iconurl"), gender);
  }

  @ApiService.LoginSource
  private String platformName(SHARE_MEDIA platform) {
    // Maps the four SDK platforms to the server's source strings; any other platform gives null.
    if (platform == SHARE_MEDIA.WEIXIN) {
      return "wechat";
    } else if (platform == SHARE_MEDIA.SINA) {
      return "weibo";
    } else if (platform == SHARE_MEDIA.TWITTER) {
      return "twitter";
    } else if (platform == SHARE_MEDIA.FACEBOOK) {
      return "facebook";
    }
    return null;
  }

  @Override public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
    view.dismissProgressDialog();
    // An error without a message shows no detail.
    String m = throwable.getMessage() == null ? "" : throwable.getMessage();
    // Keep only the error detail part of the SDK message when both markers are present
    int s = m.indexOf("错误信息：");
    int e = m.indexOf("点击查看");
    try {
      // If either marker is missing, indexOf returns -1 and substring throws, so m keeps the full
      // message; with s=5 and e=20 it keeps characters 5 to 19, including the first marker.
      m = m.substring(s, e);
    } catch (Exception ignored) {}

    // The message is the platform name, the failure string, a comma and the kept detail, which may
    // be empty.
    view.showMessage(platform.toString() + context.getString(R.string.login_fail) + "," + m);
  }

  @Override public void onCancel(SHARE_MEDIA platform, int i) {
    view.dismissProgressDialog();
    // Cancelling also dismisses the dialog, so the fragment's timer finds nothing to report.
    view.showMessage(platform.toString() + context.getString(R.string.login_cancel));
  }
}
