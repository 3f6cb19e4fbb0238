/*
 * Runs the login screen: each click starts a social-platform authorization through the presenter,
 * opens the user agreement page, or logs in with a demo identity stored on the device. Each
 * authorization also starts a five-second timer. When it ends, if the progress dialog is still
 * showing, the timer dismisses it and shows a timeout snackbar. The presenter reports back through
 * showPerfectAge, goHome or showMessage. The timer is cancelled in onStop and onDestroyView so it
 * cannot reach the view after the view is gone.
 */
package com.dranetor.yeti.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.login.LoginContract.LoginPresenter;
import com.dranetor.yeti.ui.login.perfect_age.PerfectAgeFragment;
import com.dranetor.yeti.ui.web.WebActivity;
import com.dranetor.yeti.util.PreferenceUtils;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.UUID;

public class LoginFragment extends BasePresenterFragment implements LoginContract.LoginView {
  /**
   * Holds the bindings made in onCreateView; onDestroyView must release them, and releasing them
   * twice throws.
   */
  Unbinder unbinder;
  @BindView(R.id.wechat_login_tv) TextView mWechatLoginBtn;
  @BindView(R.id.weibo_login_tv) TextView mWeiboLoginBtn;
  @BindView(R.id.agreement_tv) TextView mAgreementTv;
  @BindView(R.id.fb_login_tv) TextView mFbLoginTv;
  @BindView(R.id.twitter_login_tv) TextView mTwitterLoginTv;
  @BindView(R.id.wechat_login) RelativeLayout mWechatLogin;
  @BindView(R.id.twitter_login) RelativeLayout mTwitterLogin;
  @BindView(R.id.fb_login) RelativeLayout mFbLogin;
  @BindView(R.id.user_agreement) TextView mUserAgreement;
  @BindView(R.id.demo_account) Button mDemoAccount;
  /**
   * Created on the first authorization and reused; each start() opens a fresh five-second window.
   */
  private CountDownTimer countDownTimer;

  @Override
  protected BasePresenter2 createPresenter() {
    // Routed through createLoginPresenter because onViewClicked casts presenter to LoginPresenter.
    return createLoginPresenter();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated with no parent, so no layout params from the container are applied to the root
    // view.
    View view = inflater.inflate(R.layout.fragment_login, null);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();

    // The timer is cancelled before unbinding so that onFinish cannot call getView on a destroyed
    // view.
    if (countDownTimer != null)
      countDownTimer.cancel();

    unbinder.unbind();
  }

  /**
   * Weibo is bound on its text view while the other platforms are bound on their row layouts, so
   * the cases below must use these same ids.
   */
  @OnClick({R.id.fb_login, R.id.twitter_login, R.id.wechat_login, R.id.weibo_login_tv, R.id.user_agreement, R.id.demo_account})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.weibo_login_tv:
        ((LoginPresenter)presenter).authorize(SHARE_MEDIA.SINA);
        startCountDown();
        break;
      case R.id.wechat_login:
        ((LoginPresenter)presenter).authorize(SHARE_MEDIA.WEIXIN);
        startCountDown();
        break;
      // Twitter only shows a snackbar here; no authorization is started.
      case R.id.twitter_login:
        MessageUtils.showSnackbar(getView(), "暂不提供该服务");
        break;
      case R.id.fb_login:
        ((LoginPresenter)presenter).authorize(SHARE_MEDIA.FACEBOOK);
        startCountDown();
        break;
      case R.id.user_agreement:
        Intent intent = new Intent(getContext(), WebActivity.class);
        Broadcast broadcast = new Broadcast();
        // The agreement page is served under the API base URL and is handed to WebActivity inside
        // a Broadcast extra.
        broadcast.setUrl(ApiClient.getBaseUrl() + "pages/user_agreement.html");
        intent.putExtra("extra_broadcast", broadcast);
        startActivity(intent);
        break;
      // The demo login uses the normal login path with source wechat, a fixed name and avatar, and
      // gender 1.
      case R.id.demo_account:
        // A random UUID is saved on first use, so later demo logins on this install send the same
        // uid; if the preference is cleared, a new UUID is generated.
        String uuid = PreferenceUtils.getString("extra_demo_account", "");
        if (StringUtils.isEmpty(uuid)) {
          uuid = UUID.randomUUID().toString();
          PreferenceUtils.putString("extra_demo_account", uuid);
        }
        ((LoginPresenter)presenter).login("wechat", uuid, "test",
                "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png", 1);
        break;
    }
  }

  @Override public void onStop() {
    super.onStop();
    if (countDownTimer != null)
      countDownTimer.cancel();
  }

  private void startCountDown() {
    if (countDownTimer == null) {
      // The timer runs 5000 ms with ticks every 1000 ms; the ticks do nothing, and only the end
      // matters.
      countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) { }

        @Override
        public void onFinish() {
          // If a callback has already dismissed the dialog, the timer ends silently; otherwise the
          // wait counts as a timeout.
          if (progressDialog.isShowing()) {
            dismissProgressDialog();
            MessageUtils.showSnackbar(getView(), "登录超时，请重试");
          }
        }
      };
    }
    countDownTimer.start();
  }

  @Override public void showPerfectAge() {
    // Opens the age screen through startFragment after the server reports an age of zero or less.
    startFragment(new PerfectAgeFragment());
  }

  @Override public void goHome() {
    Intent intent = new Intent(getActivity(), HomeActivity.class);
    getActivity().startActivity(intent);
    // Finishing the activity takes the login screen out of the back stack, so Back from home does
    // not return here.
    getActivity().finish();
  }

  @Override public void showMessage(String msg) {
    MessageUtils.showSnackbar(getView(), msg);
  }

  protected LoginPresenter createLoginPresenter() {
    // The presenter gets the host activity as its context, and LoginModelImpl later casts that
    // context to Activity for authorization.
    return new LoginPresenterImpl(getActivity(), this);
  }
}
