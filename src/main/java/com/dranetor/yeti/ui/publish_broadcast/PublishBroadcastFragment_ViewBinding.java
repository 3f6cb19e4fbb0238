/*
 * Wires a PublishBroadcastFragment to its layout: the constructor looks up each view by id, casts
 * it to the declared type and stores it in the fragment's field, and hooks seven of them so that a
 * click reaches onViewClicked. unbind undoes all of it in one step and may run only once per
 * binding. The fields here keep the clickable views themselves, so their listeners can still be
 * removed after the fragment's own fields are nulled.
 */
package com.dranetor.yeti.ui.publish_broadcast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.SquareCardView;
import com.dranetor.yeti.util.custom_ui.SwitchView;
import com.dranetor.yeti.util.custom_ui.YeLinkEditView;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;
import com.dranetor.yeti.util.custom_ui.loop.CircleRecyclerView;

public class PublishBroadcastFragment_ViewBinding implements Unbinder {
    private PublishBroadcastFragment target;

    /**
     * Kept apart from the fragment's fields because unbind nulls those first and still needs these
     * seven views to clear their click listeners.
     */
    private View viewCancel;
    private View viewCheckLink;
    private View viewBack;
    private View viewPublishBroadcast;
    private View viewEditTitleIv;
    private View viewEditContentIv;
    private View viewEditImgIv;

    /**
     * Must run on the UI thread with source as the inflated root; every lookup is required, so a
     * layout lacking any of these ids, or holding a view of another type, makes the constructor
     * throw, and the description string names the field in the message.
     */
    @UiThread
    public PublishBroadcastFragment_ViewBinding(final PublishBroadcastFragment target, View source) {
        // Stored so unbind can reach the same fragment; every listener below captures the final
        // parameter instead of this field, so clicks keep working until their listeners are
        // removed.
        this.target = target;

        // Reused for each clickable view: first found as a plain View, then cast into the
        // fragment's field, then saved in its own field here and given a listener.
        View view;
        // Views without a click binding use findRequiredViewAsType, which finds and casts in one
        // call.
        target.mYetimeBar = Utils.findRequiredViewAsType(source, R.id.yetime_bar, "field 'mYetimeBar'", YeTimeBar.class);
        target.mPicker = Utils.findRequiredViewAsType(source, R.id.picker, "field 'mPicker'", CircleRecyclerView.class);
        // The description names both the field and the method because a missing view here would
        // break the field and the click binding alike.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", ImageView.class);
        viewCancel = view;
        // DebouncingOnClickListener drops clicks on any debounced view until the main thread posts
        // its re-enable, so a fast double tap reaches onViewClicked once; all seven listeners call
        // the same onViewClicked and pass the clicked view, the only thing that differs among
        // them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLinkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'mLinkCover'", YeLinkEditView.class);
        target.mBroadcastOriginal = Utils.findRequiredViewAsType(source, R.id.broadcast_original, "field 'mBroadcastOriginal'", ImageView.class);
        target.mLinkCoverRl = Utils.findRequiredViewAsType(source, R.id.link_cover_rl, "field 'mLinkCoverRl'", SquareCardView.class);
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_icons, "field 'mUserAvatar'", ImageView.class);
        target.mCenterSpace = Utils.findRequiredViewAsType(source, R.id.center_space, "field 'mCenterSpace'", Space.class);
        target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", ImageView.class);
        target.mUserCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'mUserCity'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.user_info_layout, "field 'mUserInfoLayout'", RelativeLayout.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mContent'", EditText.class);
        target.mLinkBottomRl = Utils.findRequiredViewAsType(source, R.id.link_bottom_rl, "field 'mLinkBottomRl'", RelativeLayout.class);
        target.mLinkCenterRl = Utils.findRequiredViewAsType(source, R.id.link_center_rl, "field 'mLinkCenterRl'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.check_link, "field 'mCheckLink' and method 'onViewClicked'");
        target.mCheckLink = Utils.castView(view, R.id.check_link, "field 'mCheckLink'", ImageView.class);
        viewCheckLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIsOriginal = Utils.findRequiredViewAsType(source, R.id.is_original, "field 'mIsOriginal'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.publish_broadcast, "field 'mPublishBroadcast' and method 'onViewClicked'");
        target.mPublishBroadcast = Utils.castView(view, R.id.publish_broadcast, "field 'mPublishBroadcast'", ImageButton.class);
        viewPublishBroadcast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardLayout'", RelativeLayout.class);
        target.mSelectOriginalLl = Utils.findRequiredViewAsType(source, R.id.select_original_ll, "field 'mSelectOriginalLl'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.edit_title_iv, "field 'mEditTitleIv' and method 'onViewClicked'");
        target.mEditTitleIv = Utils.castView(view, R.id.edit_title_iv, "field 'mEditTitleIv'", ImageView.class);
        viewEditTitleIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_content_iv, "field 'mEditContentIv' and method 'onViewClicked'");
        target.mEditContentIv = Utils.castView(view, R.id.edit_content_iv, "field 'mEditContentIv'", ImageView.class);
        viewEditContentIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_img_iv, "field 'mEditImgtIv' and method 'onViewClicked'");
        target.mEditImgtIv = Utils.castView(view, R.id.edit_img_iv, "field 'mEditImgtIv'", ImageView.class);
        viewEditImgIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mBackLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'mBackLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local first so the null check and all the clearing below act on
        // the same instance.
        PublishBroadcastFragment target = this.target;
        // A second unbind finds target null and throws, so callers must call it exactly once per
        // binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the binding holds no reference to the fragment from here on, and a
        // repeat call hits the check above.
        this.target = null;

        // Nulls every view field the constructor set, so the fragment keeps no view from the old
        // layout; any code reading these fields after unbind sees null.
        target.mYetimeBar = null;
        target.mPicker = null;
        target.mCancel = null;
        target.mLinkCover = null;
        target.mBroadcastOriginal = null;
        target.mLinkCoverRl = null;
        target.mUserAvatar = null;
        target.mCenterSpace = null;
        target.mUserSex = null;
        target.mUserCity = null;
        target.mUserName = null;
        target.mUserAge = null;
        target.mUserInfoLayout = null;
        target.mContent = null;
        target.mLinkBottomRl = null;
        target.mLinkCenterRl = null;
        target.mCheckLink = null;
        target.mIsOriginal = null;
        target.mBack = null;
        target.mPublishBroadcast = null;
        target.mCardLayout = null;
        target.mSelectOriginalLl = null;
        target.mScrollView = null;
        target.mEditTitleIv = null;
        target.mEditContentIv = null;
        target.mEditImgtIv = null;
        target.mBackLayout = null;

        // Removing each listener drops the anonymous class that captures target, so the view no
        // longer reaches the fragment; the saved view field is nulled right after.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewCheckLink.setOnClickListener(null);
        viewCheckLink = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPublishBroadcast.setOnClickListener(null);
        viewPublishBroadcast = null;
        viewEditTitleIv.setOnClickListener(null);
        viewEditTitleIv = null;
        viewEditContentIv.setOnClickListener(null);
        viewEditContentIv = null;
        viewEditImgIv.setOnClickListener(null);
        viewEditImgIv = null;
    }
}
