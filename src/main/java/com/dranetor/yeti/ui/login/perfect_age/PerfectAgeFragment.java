/*
 * Shows the current user's avatar, sex icon and name above a non-looping wheel of ages 18 to 39.
 * The selected age is mirrored into a text view, and on the bar's confirm action that text is
 * parsed and handed to the presenter. The text view is the single source of the submitted age: the
 * wheel listener writes it and onClick reads it back. Views are bound in onCreateView and can be
 * filled only after that, in onViewCreated; they are released in onDestroyView.
 */
package com.dranetor.yeti.ui.login.perfect_age;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.CircleImageView;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PerfectAgeFragment extends BasePresenterFragment implements PerfectAgeContract.PerfectAgeView, YeTimeBar.OnActionClickListener {

    @BindView(R.id.user_avatar)
    CircleImageView mUserAvatar;
    @BindView(R.id.user_sex)
    ImageView mUserSex;
    @BindView(R.id.age_slide)
    LoopView mAgeSlide;
    @BindView(R.id.user_age)
    TextView mUserAge;
    @BindView(R.id.user_name_tv)
    TextView mUserNameTv;
    @BindView(R.id.yetime_bar)
    YeTimeBar mYetimeBar;
    Unbinder unbinder;

    /**
     * Last parsed age; set to 18 when user info is shown and overwritten from the text view on
     * confirm.
     */
    private int age;

    @Override
    protected BasePresenter2 createPresenter() {
        return newPresenter();
    }


    @Override
    public void showUser(Context context, User user) {

    }

    @Override
    public void showSubmitError() {
        MessageUtils.showSnackbar(getView(), "用户信息提交失败");
    }

    public void showUserInfo(User user) {
        if (user != null) {
            ViewUtils2.loadAvatar(getActivity(), user.getAvatar_url(), mUserAvatar);
            ViewUtils2.setSexIcon(getActivity(), user.getSex(), mUserSex);
            mUserNameTv.setText(user.getName());
            // Defaults to 18 so the text matches wheel index 0, the first entry of the list built
            // in onViewCreated.
            age = 18;
            mUserAge.setText("18");
        }
    }

    /**
     * Protected and non-final, so a subclass can return a different presenter through
     * createPresenter.
     */
    protected PerfectAgeContract.PerfectAgePresenter newPresenter(){
        return new PerfectAgePresenterImpl(getActivity(), this);
    }

    @Override
    public void showMessage(String message) {
        MessageUtils.showSnackbar(getView(), message);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> ages = new ArrayList<>();
        // The upper bound is exclusive, which gives 22 entries, "18" through "39", so list index i
        // holds age i + 18.
        for (int i = 18; i < 40; i++) {
            ages.add(String.valueOf(i));
        }
        mAgeSlide.setNotLoop();

        mAgeSlide.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Null check because unbind clears this field in onDestroyView, and a wheel
                // callback arriving later would otherwise throw.
                if (mUserAge != null) {
                    // Index to age: index 0 shows 18 and index 21 shows 39.
                    mUserAge.setText(String.valueOf(index + 18));
                }
            }
        });

        mAgeSlide.setItems(ages);
        showUserInfo(UserManager.getCurrentUser());
        mYetimeBar.setClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the bindings are kept in unbinder until onDestroyView
        // releases them.
        View view = inflater.inflate(R.layout.fragment_perfect_age, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(boolean isBack, View v) {
        if (isBack) {
            getBaseActivity().navigator.back();
        } else {
           // Reads the age from the text view rather than the wheel, so the last value written
           // there is what gets submitted.
           age = Integer.valueOf(mUserAge.getText().toString());
            if (age == 0) {
                MessageUtils.showSnackbar(getView(), "未选择年龄");
            } else {
                ((PerfectAgeContract.PerfectAgePresenter) presenter).submitAge(age);
            }
        }
    }
}
