/*
 * Connects EditMineFragment's annotated fields to the views of its inflated layout and routes
 * clicks on six of them to onViewClicked. The constructor looks up every view by id in source and
 * fails with the quoted description when a required view is missing or of another type. unbind
 * undoes all of it once, when the fragment releases its views in onDestroyView through the
 * Unbinder it stored.
 */
package com.dranetor.yeti.ui.home.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;

public class EditMineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to refuse a second call.
   */
  private EditMineFragment target;

  /**
   * These six fields each keep one clickable view so unbind can detach its listener; they are set
   * in the constructor next to the matching fragment field.
   */
  private View view2131755308;

  private View view2131755296;

  private View view2131755310;

  private View view2131755295;

  private View view2131755285;

  private View view2131755214;

  /**
   * Must run on the main thread. Plain views are found and cast in one step; each clickable one is
   * found, cast into the fragment's field, stored here and given a listener that forwards to
   * onViewClicked.
   */
  @UiThread
  public EditMineFragment_ViewBinding(final EditMineFragment target, View source) {
    this.target = target;

    View view;
    target.mYetimeBar = Utils.findRequiredViewAsType(source, R.id.yetime_bar, "field 'mYetimeBar'", YeTimeBar.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", ImageView.class);
    view2131755308 = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a fast double tap on
    // submit reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'onViewClicked'");
    target.mLogout = Utils.castView(view, R.id.logout, "field 'mLogout'", ImageView.class);
    view2131755296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_cache, "field 'mCleanCache' and method 'onViewClicked'");
    target.mCleanCache = Utils.castView(view, R.id.clean_cache, "field 'mCleanCache'", ImageView.class);
    view2131755310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'mBar'", RelativeLayout.class);
    target.mUserRecommendFilm = Utils.findRequiredViewAsType(source, R.id.user_recommend_film, "field 'mUserRecommendFilm'", EditText.class);
    target.mUserRecommendMusic = Utils.findRequiredViewAsType(source, R.id.user_recommend_music, "field 'mUserRecommendMusic'", EditText.class);
    target.mUserRecommendBook = Utils.findRequiredViewAsType(source, R.id.user_recommend_book, "field 'mUserRecommendBook'", EditText.class);
    target.mUserRecommendTourism = Utils.findRequiredViewAsType(source, R.id.user_recommend_tourism, "field 'mUserRecommendTourism'", EditText.class);
    target.mUserInterestCard = Utils.findRequiredViewAsType(source, R.id.user_interest_card, "field 'mUserInterestCard'", CardView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", EditText.class);
    target.mUserNameCard = Utils.findRequiredViewAsType(source, R.id.user_name_card, "field 'mUserNameCard'", CardView.class);
    // The avatar view is both bound and clickable, so a tap on it starts the image pick through
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar' and method 'onViewClicked'");
    target.mUserAvatar = Utils.castView(view, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
    view2131755214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_select_sex, "field 'mUserSelectSex' and method 'onViewClicked'");
    target.mUserSelectSex = Utils.castView(view, R.id.user_select_sex, "field 'mUserSelectSex'", ImageView.class);
    view2131755295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", EditText.class);
    target.mUserInfoCard = Utils.findRequiredViewAsType(source, R.id.user_info_card, "field 'mUserInfoCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", ImageButton.class);
    view2131755285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMineFragment target = this.target;
    // Throws on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all nineteen bound fields so the fragment keeps no references into the destroyed view
    // hierarchy.
    target.mYetimeBar = null;
    target.mCancel = null;
    target.mLogout = null;
    target.mCleanCache = null;
    target.mBar = null;
    target.mUserRecommendFilm = null;
    target.mUserRecommendMusic = null;
    target.mUserRecommendBook = null;
    target.mUserRecommendTourism = null;
    target.mUserInterestCard = null;
    target.mUserName = null;
    target.mUserNameCard = null;
    target.mUserAvatar = null;
    target.mUserSelectSex = null;
    target.mUserAge = null;
    target.mUserInfoCard = null;
    target.mSubmit = null;
    target.mScrollView = null;
    target.mRoot = null;

    // The listeners capture the fragment, so they are removed from each view before the view
    // references are dropped.
    view2131755308.setOnClickListener(null);
    view2131755308 = null;
    view2131755296.setOnClickListener(null);
    view2131755296 = null;
    view2131755310.setOnClickListener(null);
    view2131755310 = null;
    view2131755214.setOnClickListener(null);
    view2131755214 = null;
    view2131755295.setOnClickListener(null);
    view2131755295 = null;
    view2131755285.setOnClickListener(null);
    view2131755285 = null;
  }
}
