/*
 * Shows the card of a matched user. newInstance puts the user and an age into the arguments,
 * createPresenter reads them back and builds a LinkSuccessPresenter for the user's id, and that
 * presenter later calls showUser with the fetched details. Name, age and blurred avatar come from
 * the argument values, while the four interest fields come from the fetched detail. The button
 * leaves through the activity's navigator.
 */
package com.dranetor.yeti.ui.link_success;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.glide.FadeBackgroundTarget;

import io.rong.callkit.glide.BlurTransformation;

public class LinkSuccessFragment extends BasePresenterFragment implements LinkSuccessContract.View2 {
    /**
     * Read from the arguments newInstance sets, which a fragment made again by the system keeps
     * too. createPresenter reads them, as it needs user.getId() before the presenter is made.
     */
    private User user;
    /**
     * Comes from the extra_age argument rather than from user, so the card shows whatever age the
     * caller passed to newInstance.
     */
    private int age;


    @BindView(R.id.user_avatar)
    ImageView mUserAvatar;
    @BindView(R.id.user_age)
    TextView mUserAge;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.movie)
    public TextView mMovie;
    @BindView(R.id.music)
    public TextView mMusic;
    @BindView(R.id.book)
    public TextView mBook;
    @BindView(R.id.place)
    public TextView mPlace;
    @BindView(R.id.button)
    Button mButton;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    Unbinder unbinder;


    /**
     * The id is passed on as a String because the presenter and loadUser take the id as text; user
     * and age must be set here, as showUser reads them later.
     */
    protected LinkSuccessContract.Presenter createPresenter() {
        user = getArguments().getParcelable("extra_user");
        age = getArguments().getInt("extra_age");
        return new LinkSuccessPresenter(getActivity(), this, String.valueOf(user.getId()));
    }


    /**
     * The keys extra_user and extra_age must match the ones createPresenter reads back.
     */
    public static LinkSuccessFragment newInstance(User user, int age) {
        LinkSuccessFragment f = new LinkSuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_user", user);
        args.putInt("extra_age", age);
        f.setArguments(args);
        return f;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_success_link, null);
        // The returned Unbinder is kept so onDestroyView can clear the bound view fields; the
        // fields are only usable between this bind and that unbind.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields once the view is gone; a second call would throw, since the
        // binding drops its target on the first call.
        unbinder.unbind();
    }

    @Override
    public void showError(String err) {

    }


    @OnClick(R.id.button)
    public void onViewClicked() {
        // Leaves the screen through the activity's navigator instead of finishing anything from
        // the fragment itself.
        getBaseActivity().navigator.back();

    }

    @Override
    public void showUser(User detail) {

        // The avatar is loaded at 180 by 320, center-cropped, passed through BlurTransformation
        // with 25, cached on disk in both source and transformed form, and handed to
        // FadeBackgroundTarget for mUserAvatar.
        Glide.with(this).load(user.getAvatar_url())
                .asBitmap()
                .override(180, 320)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(getActivity()), new BlurTransformation(getActivity(), 25))
                .into(new FadeBackgroundTarget(mUserAvatar));

        // Age and name use the stored argument values, not detail, so they match what the caller
        // passed.
        mUserAge.setText(String.valueOf(age));
        mUserName.setText(user.getName());

        // Each of the four interest fields follows one rule: if StringUtils.isEmpty is true, a
        // fixed prompt in color_33FFFFFF, otherwise the value in color_FFFFFF. Both branches set
        // text and color, so a second call to showUser fully replaces the first.
        if (StringUtils.isEmpty(detail.getMovie())) {
            mMovie.setText("你最喜欢的电影？");
            mMovie.setTextColor(getContext().getResources().getColor(R.color.color_33FFFFFF));

        } else {
            mMovie.setText(detail.getMovie());
            mMovie.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        }

        if (StringUtils.isEmpty(detail.getMusic())) {
            mMusic.setText("最近在听什么歌？");
            mMusic.setTextColor(getContext().getResources().getColor(R.color.color_33FFFFFF));
        } else {
            mMusic.setText(detail.getMusic());
            mMusic.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        }

        if (StringUtils.isEmpty(detail.getBook())) {
            mBook.setText("推荐下读过的书");
            mBook.setTextColor(getContext().getResources().getColor(R.color.color_33FFFFFF));
        } else {
            mBook.setText(detail.getBook());
            mBook.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        }

        if (StringUtils.isEmpty(detail.getPlace())) {
            mPlace.setText("去过哪里旅行？");
            mPlace.setTextColor(getContext().getResources().getColor(R.color.color_33FFFFFF));
        } else {
            mPlace.setText(detail.getPlace());
            mPlace.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        }


    }
}
