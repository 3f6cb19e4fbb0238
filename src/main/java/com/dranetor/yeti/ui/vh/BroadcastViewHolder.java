/*
 * Holds the views of one broadcast row. ButterKnife fills the public fields from the item view in
 * the constructor, so an adapter can set the fields directly.
 */
package com.dranetor.yeti.ui.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranetor.yeti.R;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.util.custom_ui.CircleImageView;
import com.dranetor.yeti.util.custom_ui.CollapsedTextView;
import com.dranetor.yeti.util.custom_ui.PreviewHtmlView;

public class BroadcastViewHolder extends BaseViewHolder {

    @BindView(R.id.broadcast_content)
    public CollapsedTextView mBroadcastContent;

    @BindView(R.id.broadcast_original)
    public ImageView mBroadcastOriginal;

    @BindView(R.id.user_sex)
    public ImageView mUserSex;

    @BindView(R.id.user_name)
    public TextView mUserName;

    @BindView(R.id.user_age)
    public TextView mUserAge;

    @BindView(R.id.user_icons)
    public CircleImageView mUserIcons;

    @BindView(R.id.is_video)
    public LinearLayout mIsVideo;

    /**
     * The field names do not match the ids here: mUserShield is bound to R.id.cancel, and
     * mUserCall below is bound to R.id.link_center_rl2.
     */
    @BindView(R.id.cancel)
    public ImageView mUserShield;

    @BindView(R.id.link_cover)
    public PreviewHtmlView mLinkCover;

    @BindView(R.id.link_center_rl2)
    public ImageView mUserCall;

    public BroadcastViewHolder(Context context, View view) {
        super(view);
        // Binding happens once per holder; the fields stay tied to this item view for as long as
        // it is reused.
        ButterKnife.bind(this, view);
    }
}
