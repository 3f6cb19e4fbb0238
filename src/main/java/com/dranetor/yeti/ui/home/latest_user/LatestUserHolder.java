/*
 * Holds references to one user row's avatar, distance, name, age and sex views, looked up once
 * when the holder is constructed from its row view.
 */
package com.dranetor.yeti.ui.home.latest_user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranetor.yeti.R;
import com.dranetor.yeti.ui.base.BaseViewHolder;

class LatestUserHolder extends BaseViewHolder {
    @BindView(R.id.user_icons_iv)
    ImageView mUserIconsIv;
    @BindView(R.id.user_distance_tv)
    TextView mUserDistanceTv;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.user_sex_iv)
    ImageView mUserSexIv;

    LatestUserHolder(View view) {
        super(view);
        // The Unbinder returned here is not kept, so the fields stay set for the holder's whole
        // life.
        ButterKnife.bind(this, view);
    }
}
