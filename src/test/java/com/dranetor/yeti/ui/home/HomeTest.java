/*
 * Tests the home screen. It covers a four-page pager with nearby first and three feeds, and a
 * backdrop image that follows the shown page and the side menu. It also covers the bottom bar's
 * response to scrolling, the menu button and back key acting on the side menu, the matching
 * button, and a missed-call push intent that opens home with the menu open.
 */
package com.dranetor.yeti.ui.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranetor.yeti.R;
import com.dranetor.yeti.ui.home.matching.MatchingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends HomeAppTest {

    @Test
    public void homeOpensOnThePagerOfNearbyAndFeeds() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        String avatar = server.putFile("me.png", ApiServer.png(0x0000FF, 32));
        // The avatar is served by the server and set in the signed-in user's server profile, so
        // home's own profile load returns it.
        me.profile.put("avatar_url", avatar);
        // Eight other users give the nearby grid enough rows to scroll; the test waits for the
        // last one added.
        for (int i = 0; i < 8; i++) {
            server.addUser("路人" + i, 1, 20, "北京", null, null);
        }
        String cover = server.putFile("cover.png", ApiServer.png(0xFF0000, 32));
        server.addBroadcast(server.addUser("阿山", 1, 30, "广州", null, null).id, 2,
                server.baseUrl() + "pages/a.html", "一张图片", "", cover);
        openHome();

        ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"附近", "音乐", "电影", "读书"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        // The nearby grid shows one's own avatar behind it, a feed its first item's image.
        RecyclerView grid = showPage(0);
        waitFor(() -> texts(grid).contains("路人7") && avatar.equals(backdrop()));
        RecyclerView feed = showPage(2);
        waitFor(() -> texts(feed).contains("一张图片") && cover.equals(backdrop()));
        // The side menu's page shows its own image; closing the menu brings the feed's back.
        home.menu.open();
        // With the menu open, the backdrop shows the avatar; closing the menu must bring back the
        // image of the page shown, the feed cover.
        home.loadAvatar(avatar);
        home.menu.close();
        waitFor(() -> cover.equals(backdrop()));
        showPage(0);
        waitFor(() -> avatar.equals(backdrop()));

        // Scrolling up hides the bottom bar, scrolling down shows it again.
        View bar = home.findViewById(R.id.home_bottom_bar);
        // Each assert follows its scroll without idling the looper, so the bar must react during
        // scrollBy itself. After 300 the bar stays shown; -100 hides it and 100 shows it again.
        grid.scrollBy(0, 300);
        assertEquals(View.VISIBLE, bar.getVisibility());
        grid.scrollBy(0, -100);
        assertEquals(View.GONE, bar.getVisibility());
        grid.scrollBy(0, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void sideMenuOpensAndClosesAndMatchingStarts() throws Exception {
        signedInUser("我", 25);
        openHome();
        View menuButton = home.findViewById(R.id.home_menu);
        menuButton.performClick();
        assertTrue(home.menu.isOpen());
        // With the menu open, back closes the menu instead of finishing home.
        home.onBackPressed();
        assertFalse(home.menu.isOpen());
        assertFalse(home.isFinishing());
        menuButton.performClick();
        // Two more clicks open and then close the menu, so the button toggles.
        menuButton.performClick();
        assertFalse(home.menu.isOpen());

        home.findViewById(R.id.home_matching).performClick();
        Intent matching = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchingActivity.class.getName(), matching.getComponent().getClassName());

        // A missed-call push opens home on the side menu.
        Intent push = new Intent(home, HomeActivity.class).putExtra("extra_push_type", 1);
        // Built directly, outside launch. extra_push_type 1 makes home open its menu during setup.
        HomeActivity pushed = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        assertTrue(pushed.menu.isOpen());
    }
}
