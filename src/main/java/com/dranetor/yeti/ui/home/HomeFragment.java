/*
 * Builds the home pager from the category list UserManager holds when the view is created: page 0
 * is NearUserFragment and page p is the BroadcastFragment of category p - 1. The bottom bar's menu
 * button toggles the host activity's side menu, and its matching button starts MatchingActivity.
 */
package com.dranetor.yeti.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Category;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.ui.broadcast.BroadcastFragment;
import com.dranetor.yeti.ui.home.matching.MatchingActivity;
import com.dranetor.yeti.ui.near_user.NearUserFragment;
import com.dranetor.yeti.util.ViewUtils2;

import java.util.List;

/**
 * The home pager: the nearby users, then one feed per category, with a bottom bar that opens the
 * side menu and the matching.
 */
public class HomeFragment extends BasePresenterFragment<BasePresenter2> {
    private View bottomBar;

    @Override
    protected BasePresenter2 createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once per view creation; the adapter below works from this reference.
        final List<Category> categories = UserManager.getCategories();
        ViewPager pager = (ViewPager) view.findViewById(R.id.home_pager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager asks for a page only when the child fragment manager has none for it
                // yet.
                return position == 0 ? new NearUserFragment() : BroadcastFragment.newInstance(categories.get(position - 1));
            }

            @Override
            public int getCount() {
                // One extra page for the nearby users: 3 categories give 4 pages, and position 2
                // shows categories.get(1); an empty list leaves only the nearby page.
                return categories.size() + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? getString(R.string.home_near) : categories.get(position - 1).getName();
            }
        });
        bottomBar = view.findViewById(R.id.home_bottom_bar);
        // menu is only set in HomeActivity, so this button needs that host.
        view.findViewById(R.id.home_menu).setOnClickListener(v -> getBaseActivity().menu.toggle());
        // The matching entry of MatchingActivity is its intent with no call action.
        view.findViewById(R.id.home_matching).setOnClickListener(v -> startActivity(
                new Intent(getActivity(), MatchingActivity.class)));
    }

    public void setBottomVisible(boolean visible) {
        // bottomBar is set in onViewCreated, so this belongs after the view exists.
        ViewUtils2.setVisible(bottomBar, visible);
    }
}
