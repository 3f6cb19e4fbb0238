/*
 * Binds CallStartFragment's views for ButterKnife: the constructor looks up each required view by
 * id, casts it into the matching field and attaches debounced click listeners that forward to
 * onViewClicked. unbind reverses all of this, nulling the fields and detaching the three
 * listeners, and can succeed only once per binding. The three clickable views are also kept in
 * fields of their own: unbind needs them after the target's fields are nulled, and back_iv has no
 * field on the target.
 */
package com.dranetor.yeti.ui.callstart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;

public class CallStartFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as cleared.
     */
    private CallStartFragment target;

    /**
     * Held only so unbind can remove their click listeners.
     */
    private View commonContentEdtView;
    private View rcVoipCallIvView;
    private View backIvView;

    @UiThread
    public CallStartFragment_ViewBinding(final CallStartFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so a mismatched layout fails at bind time rather than later with a null
        // field.
        target.mRcUserIconsIv = Utils.findRequiredViewAsType(source, R.id.rc_user_icons_iv, "field 'mRcUserIconsIv'", ImageView.class);
        target.mYetimeBar = Utils.findRequiredViewAsType(source, R.id.yetime_bar, "field 'mYetimeBar'", YeTimeBar.class);
        target.mUserIcons = Utils.findRequiredViewAsType(source, R.id.user_icons, "field 'mUserIcons'", ImageView.class);
        target.mAttentionIv = Utils.findRequiredViewAsType(source, R.id.attention_iv, "field 'mAttentionIv'", ImageView.class);
        target.mCenterSpace = Utils.findRequiredViewAsType(source, R.id.center_space, "field 'mCenterSpace'", Space.class);
        target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
        target.mBroadcastContentTv = Utils.findRequiredViewAsType(source, R.id.broadcast_content_tv, "field 'mBroadcastContentTv'", TextView.class);
        target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'mUserLayout'", RelativeLayout.class);
        target.mMineIcons = Utils.findRequiredViewAsType(source, R.id.mine_icons, "field 'mMineIcons'", ImageView.class);
        target.mMineCenterSpace = Utils.findRequiredViewAsType(source, R.id.mine_center_space, "field 'mMineCenterSpace'", Space.class);
        target.mMineSex = Utils.findRequiredViewAsType(source, R.id.mine_sex, "field 'mMineSex'", ImageView.class);
        target.mMineName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'mMineName'", TextView.class);
        target.mMineAge = Utils.findRequiredViewAsType(source, R.id.mine_age, "field 'mMineAge'", TextView.class);
        // A view with both a field and a click method is looked up once, cast into the field and
        // then given the listener, so the field and the handler share one view instance.
        view = Utils.findRequiredView(source, R.id.common_content_edt, "field 'mCommonContentEdt' and method 'onViewClicked'");
        target.mCommonContentEdt = Utils.castView(view, R.id.common_content_edt, "field 'mCommonContentEdt'", EditText.class);
        commonContentEdtView = view;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mMineLayout = Utils.findRequiredViewAsType(source, R.id.mine_layout, "field 'mMineLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rc_voip_call_iv, "field 'mRcVoipCallIv' and method 'onViewClicked'");
        target.mRcVoipCallIv = Utils.castView(view, R.id.rc_voip_call_iv, "field 'mRcVoipCallIv'", ImageView.class);
        rcVoipCallIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mUserCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'mUserCity'", TextView.class);
        target.mMineCity = Utils.findRequiredViewAsType(source, R.id.mine_city, "field 'mMineCity'", TextView.class);
        // back_iv has only a click handler and no field, so it is looked up without a cast.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first makes a second unbind throw
        // instead of clearing twice.
        CallStartFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcUserIconsIv = null;
        target.mYetimeBar = null;
        target.mUserIcons = null;
        target.mAttentionIv = null;
        target.mCenterSpace = null;
        target.mUserSex = null;
        target.mUserName = null;
        target.mUserAge = null;
        target.mBroadcastContentTv = null;
        target.mUserLayout = null;
        target.mMineIcons = null;
        target.mMineCenterSpace = null;
        target.mMineSex = null;
        target.mMineName = null;
        target.mMineAge = null;
        target.mCommonContentEdt = null;
        target.mMineLayout = null;
        target.mRcVoipCallIv = null;
        target.mUserCity = null;
        target.mMineCity = null;

        // Listeners are removed through the stored views, because the target's fields were nulled
        // just above.
        commonContentEdtView.setOnClickListener(null);
        commonContentEdtView = null;
        rcVoipCallIvView.setOnClickListener(null);
        rcVoipCallIvView = null;
        backIvView.setOnClickListener(null);
        backIvView = null;
    }
}
