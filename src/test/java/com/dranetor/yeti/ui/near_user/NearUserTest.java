/*
 * Checks the nearby-users grid on the home screen's first page: the location each cell shows,
 * paging on scroll, refusals when tapping users who can't be called, and how the grid behaves when
 * its page is left and brought back. showPage switches the home pager and returns that page's
 * grid, whose parent's parent holds the empty and error texts. Users are seeded with cities and
 * coordinates so same-city distances, other cities and missing cities each appear.
 */
package com.dranetor.yeti.ui.near_user;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.ui.home.HomeAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NearUserTest extends HomeAppTest {

    @Test
    public void gridShowsNearbyUsersAndPagesOnScroll() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        // My city and coordinates let same-city users show a distance.
        server.setLocation(me.id, "上海", 31.23, 121.47);
        server.addUser("小雪", 2, 22, "上海", 31.24, 121.48);
        server.addUser("阿山", 1, 30, "北京", 39.99, 116.30);
        server.addUser("无名", 1, 19, null, null, null);
        server.addUser("同城", 1, 26, "上海", null, null);
        for (int i = 0; i < 10; i++) {
            // Ten more users in another city, with falling latitudes, enough to need a second
            // page.
            server.addUser("远方" + i, 1, 40, "广州", 23.1 - i, 113.2);
        }
        openHome();
        RecyclerView grid = showPage(0);
        waitFor(() -> texts(grid).contains("小雪"));
        // Same city: distance; other city: the city; no city: "火星" (further down).
        assertTrue(texts(grid).containsAll(Arrays.asList("小雪", "22", "1.46km", "阿山", "30", "北京")));

        // Scrolling towards the end loads the second page.
        grid.scrollBy(0, 5000);
        // The 14 seeded users plus 4 further adapter items once both pages are in.
        waitFor(() -> grid.getAdapter().getItemCount() == 14 + 4);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // Same city without a distance (no coordinates): the city.
        waitFor(() -> texts(grid).containsAll(Arrays.asList("无名", "火星", "同城", "上海")));
    }

    @Test
    public void tapRefusesUsersWhoCantBeCalled() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        ApiServer.User blocking = server.addUser("小雪", 2, 22, "北京", null, null);
        // Putting me in her blocked set makes the server refuse my call to her.
        server.user(blocking.id).blocked.add(me.id);
        // canCall 0 marks a user who takes no calls.
        server.addUser("勿扰", 1, 28, "北京", null, null).canCall = 0;
        openHome();
        RecyclerView grid = showPage(0);
        waitFor(() -> texts(grid).contains("勿扰"));

        // A user who doesn't take calls is refused on the spot.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Refused locally with a toast, before any request.
        assertEquals("对方暂不接受视频", ShadowToast.getTextOfLatestToast());

        // One who blocked the caller is refused by the server's check, and no call is placed.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        // A progress dialog shows while the server checks; once it closes, no activity has been
        // started.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在请求通话", shadowOf(progress).getMessage());
        waitFor(() -> !progress.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void gridBroughtBackShowsItsStateAndPages() throws Exception {
        signedInUser("我", 25);
        openHome();
        // The grid with no one near, left and brought back (its view made anew).
        View shown = emptyText(showPage(0));
        waitFor(() -> shown.getVisibility() == View.VISIBLE);
        showPage(3);
        View empty = emptyText(showPage(0));
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // Added while the grid's page is away; they show only after it is brought back.
        for (int i = 0; i < 13; i++) {
            server.addUser("远方" + i, 1, 40, "广州", 23.1 - i, 113.2);
        }
        showPage(3);
        RecyclerView grid = showPage(0);
        // The first page doesn't fill the grid's load-ahead rows, so the next may follow at once.
        waitFor(() -> grid.getAdapter().getItemCount() >= 10 + 4);
        grid.scrollBy(0, 5000);
        // Thirteen users plus 4 once the second page is in, and no more.
        waitFor(() -> grid.getAdapter().getItemCount() == 13 + 4);

        // A session ended elsewhere: the grid brought back says why instead of crashing.
        ApiClient.getApiService().logout().execute();
        showPage(3);
        // The error text sits two levels above the grid, beside it.
        View error = ((View) showPage(0).getParent().getParent()).findViewById(R.id.tv_error);
        waitFor(() -> error.isShown() && texts(error).contains(ApiServer.NOT_SIGNED_IN));
    }

    private static View emptyText(RecyclerView grid) {
        return ((View) grid.getParent().getParent()).findViewById(R.id.tv_empty);
    }
}
