/*
 * Connects LoginFragment's views and clicks. The constructor finds each required view in the
 * inflated layout and stores it in the fragment's matching field. For the six clickable ids it
 * installs a debouncing listener that forwards to onViewClicked. It keeps its own references to
 * those clickable views so unbind can remove the listeners later. unbind clears every field and
 * listener and rejects a second call, so each bind must be followed by exactly one unbind.
 */
package com.dranetor.yeti.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is the marker that the bindings are already cleared.
   */
  private LoginFragment target;

  /**
   * Kept only so that unbind can remove the listener from the same view instance it was set on.
   */
  private View weiboLoginView;
  private View wechatLoginView;
  private View twitterLoginView;
  private View fbLoginView;
  private View userAgreementView;
  private View demoAccountView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing or has the wrong type, and the quoted
    // text names the field in the error.
    target.mWechatLoginBtn = Utils.findRequiredViewAsType(source, R.id.wechat_login_tv, "field 'mWechatLoginBtn'", TextView.class);
    View view;
    // One lookup serves both the field and the click target, and the description names both so
    // that a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.weibo_login_tv, "field 'mWeiboLoginBtn' and method 'onViewClicked'");
    target.mWeiboLoginBtn = Utils.castView(view, R.id.weibo_login_tv, "field 'mWeiboLoginBtn'", TextView.class);
    weiboLoginView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not start two
    // authorizations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like mWechatLoginBtn, these text views are bound as fields only and get no click listener.
    target.mAgreementTv = Utils.findRequiredViewAsType(source, R.id.agreement_tv, "field 'mAgreementTv'", TextView.class);
    target.mFbLoginTv = Utils.findRequiredViewAsType(source, R.id.fb_login_tv, "field 'mFbLoginTv'", TextView.class);
    target.mTwitterLoginTv = Utils.findRequiredViewAsType(source, R.id.twitter_login_tv, "field 'mTwitterLoginTv'", TextView.class);
    // The WeChat, Twitter and Facebook rows are clickable as whole layouts, matching the ids that
    // onViewClicked switches on.
    view = Utils.findRequiredView(source, R.id.wechat_login, "field 'mWechatLogin' and method 'onViewClicked'");
    target.mWechatLogin = Utils.castView(view, R.id.wechat_login, "field 'mWechatLogin'", RelativeLayout.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_login, "field 'mTwitterLogin' and method 'onViewClicked'");
    target.mTwitterLogin = Utils.castView(view, R.id.twitter_login, "field 'mTwitterLogin'", RelativeLayout.class);
    twitterLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_login, "field 'mFbLogin' and method 'onViewClicked'");
    target.mFbLogin = Utils.castView(view, R.id.fb_login, "field 'mFbLogin'", RelativeLayout.class);
    fbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'mUserAgreement' and method 'onViewClicked'");
    target.mUserAgreement = Utils.castView(view, R.id.user_agreement, "field 'mUserAgreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The demo view is cast to Button, so any other widget type under this id fails here.
    view = Utils.findRequiredView(source, R.id.demo_account, "field 'mDemoAccount' and method 'onViewClicked'");
    target.mDemoAccount = Utils.castView(view, R.id.demo_account, "field 'mDemoAccount'", Button.class);
    demoAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run on the UI thread, like the constructor; an override must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second call fails with a clear error instead of dereferencing view fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is destroyed.
    target.mWechatLoginBtn = null;
    target.mWeiboLoginBtn = null;
    target.mAgreementTv = null;
    target.mFbLoginTv = null;
    target.mTwitterLoginTv = null;
    target.mWechatLogin = null;
    target.mTwitterLogin = null;
    target.mFbLogin = null;
    target.mUserAgreement = null;
    target.mDemoAccount = null;

    // Each listener captures target, so it is removed from the old view as well as the view
    // reference being dropped.
    weiboLoginView.setOnClickListener(null);
    weiboLoginView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    twitterLoginView.setOnClickListener(null);
    twitterLoginView = null;
    fbLoginView.setOnClickListener(null);
    fbLoginView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    demoAccountView.setOnClickListener(null);
    demoAccountView = null;
  }
}
