/*
 * Adds home-screen helpers on top of AppTest. They open home through AppStart as the launcher
 * does, open the side menu, wait until no request is running, read the backdrop's Glide model, and
 * show a pager page. Tests sign in before openHome, since follow waits for AppStart to start
 * HomeActivity. Every helper except openHome works on the home field.
 */
package com.dranetor.yeti.ui.home;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.request.GenericRequest;
import com.dranetor.yeti.AppTest;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.ui.start.AppStart;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the home screen from the launcher, signed in, and finds its pages.
 */
public abstract class HomeAppTest extends AppTest {
    /**
     * Set by openHome, or by tests that build home themselves.
     */
    protected HomeActivity home;

    protected HomeActivity openHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home = follow(launch(AppStart.class, null), HomeActivity.class);
        return home;
    }

    /** Opens home and its side menu, and waits for the profile page there to show the text. */
    protected RecyclerView openMenu(String shown) throws Exception {
        openHome();
        home.menu.open();
        RecyclerView mine = (RecyclerView) home.findViewById(R.id.side_menu_container).findViewById(R.id.list);
        waitFor(() -> texts(mine).contains(shown));
        // The page loads several times as it opens (on start, on resume, as the menu opens): let those end.
        settle();
        return mine;
    }

    /** Waits until no request is running and their answers have been handed to the screens. */
    protected void settle() throws Exception {
        int[] quiet = {0};
        // Counts rounds in a row with no running call and resets to zero whenever a call runs; it
        // takes six quiet rounds in a row, the count going above five, to settle.
        waitFor(() -> (quiet[0] = ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0 ? quiet[0] + 1 : 0) > 5);
    }

    /** What the home backdrop shows (the image Glide was asked for). */
    protected Object backdrop() throws Exception {
        // GenericRequest keeps the requested model in a private field, read here by reflection.
        // The request sits in the view's tag, so a null tag means nothing was requested.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        Object request = home.findViewById(R.id.home_backdrop).getTag();
        return request == null ? null : model.get(request);
    }

    /** Shows the pager's page and returns its list. */
    protected RecyclerView showPage(int position) throws Exception {
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        // Switches without a smooth scroll, so the change happens at once.
        pager.setCurrentItem(position, false);
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment page : home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                    .getChildFragmentManager().getFragments()) {
                // The shown page is the child fragment with its user-visible hint set and its view
                // created; if more than one qualifies, the last one wins.
                if (page.getUserVisibleHint() && page.getView() != null) {
                    list[0] = (RecyclerView) page.getView().findViewById(R.id.list);
                }
            }
            return list[0] != null;
        });
        return list[0];
    }
}
