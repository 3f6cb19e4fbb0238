/*
 * Holds the views of one user cell from item_user_near, bound by ButterKnife when the holder is
 * created; the fields are package-private, so NearUserFragment fills them directly.
 */
package com.dranetor.yeti.ui.near_user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranetor.yeti.R;
import com.dranetor.yeti.ui.base.BaseViewHolder;

class NearUserHolder extends BaseViewHolder {


    @BindView(R.id.user_icons_iv)
    ImageView mUserIconsIv;
    @BindView(R.id.user_call_iv)
    ImageView mUserCallIv;
    @BindView(R.id.user_distance_tv)
    TextView mUserDistanceTv;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTv;
    @BindView(R.id.age_tv)
    TextView mAgeTv;
    @BindView(R.id.user_sex_iv)
    ImageView mUserSexIv;

    NearUserHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means the fields are set before the holder is ever bound to a
        // row.
        ButterKnife.bind(this, itemView);
    }
}
