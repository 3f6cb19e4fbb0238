/*
 * Tests the broadcasts page against the in-process ApiServer. Each test signs a user in, seeds
 * links on the server and opens the page from the side menu. It then clicks rows and confirms
 * dialogs, waiting on both the list and the server records. The row helper finds a row by
 * scrolling through every adapter position. The confirm helper presses the right button of the
 * dialog shown last, so it must follow the click that opened that dialog.
 */
package com.dranetor.yeti.ui.home.broadcasts;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.home.HomeAppTest;
import com.dranetor.yeti.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BroadcastsTest extends HomeAppTest {
    /**
     * Set by each test once the page is on screen; row reads it.
     */
    private RecyclerView list;

    /** The row showing the text, scrolled into view. */
    private View row(String text) throws Exception {
        // A one-slot array carries the match out of the lambda, which cannot assign a local.
        final View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Only attached children can be searched, so each position is scrolled to and the
                // looper idled to lay it out. With twelve items, the oldest link sits at position
                // 11 and is found last.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                for (int j = 0; j < list.getChildCount(); j++) {
                    if (texts(list.getChildAt(j)).contains(text)) {
                        // The assignment always gives a non-null child, so the condition turns
                        // true as soon as the text is seen.
                        return (found[0] = list.getChildAt(j)) != null;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    private void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
    }

    @Test
    public void myBroadcastsPageOpenDeleteHideAndSwitchTheCurrentLink() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        List<ApiServer.Broadcast> links = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            links.add(server.addBroadcast(me.id, 2, server.baseUrl() + "pages/" + i + ".html", "链接" + i,
                    "内容" + i, null));
        }
        RecyclerView mine = openMenu("#电影#内容10");
        click(mine.findViewById(R.id.broadcast_operation));
        assertFalse(home.menu.isOpen());
        final BroadcastsFragment[] page = new BroadcastsFragment[1];
        // The page replaces the container's fragment asynchronously, so the wait needs both the
        // type and a created view before the list can be looked up.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof BroadcastsFragment && (page[0] = (BroadcastsFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getView() != null);
        list = (RecyclerView) page[0].getView().findViewById(R.id.list);

        // The publish row comes first, then the links newest first, page after page.
        View oldest = row("#电影#内容0");
        // One publish row plus the eleven seeded links.
        assertEquals(1 + 11, list.getAdapter().getItemCount());
        click(oldest.findViewById(R.id.broadcast_cover));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The started intent carries the clicked link as a Broadcast extra, so its uid must match
        // the oldest seed.
        assertEquals(links.get(0).uid, ((Broadcast) web.getParcelableExtra("extra_broadcast")).getUid());
        // A recycled row drawn as the publish row opens nothing.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.broadcast_cover));
        assertNull(shadowOf(home).getNextStartedActivity());

        // A long press on a cover asks to delete; after the confirm, the count drops from 12 to 11
        // and the text leaves the list.
        row("#电影#内容3").findViewById(R.id.broadcast_cover).performLongClick();
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertFalse(texts(list).contains("#电影#内容3"));

        // The current link's button hides it; another row's makes that one current.
        click(row("#电影#内容10").findViewById(R.id.broadcast_operation));
        confirm();
        // Both the server record and the cached user must lose the current link, and that link's
        // status turns 0.
        waitFor(() -> me.lastlinkId == null && UserManager.getCurrentUser().getLastlink() == null);
        assertEquals(0, links.get(10).status);
        // No confirm follows here: the row becomes current directly, and the server's lastlinkId
        // becomes that link's id.
        click(row("#电影#内容5").findViewById(R.id.broadcast_operation));
        waitFor(() -> UserManager.getCurrentUser().getLastlink() != null);
        assertEquals(links.get(5).uid, UserManager.getCurrentUser().getLastlink().getUid());
        assertEquals(Integer.valueOf(links.get(5).id), me.lastlinkId);

        click(page[0].getView().findViewById(R.id.back_iv));
        assertTrue(home.menu.isOpen());
    }

    @Test
    public void signedOutUnderPublishingThePageShowsAgainAndSaysWhy() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        server.addBroadcast(me.id, 2, server.baseUrl() + "pages/a.html", "链接", "内容", null);
        click(openMenu("#电影#内容").findViewById(R.id.broadcast_operation));
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BroadcastsFragment);
        list = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.list);
        row("#电影#内容");
        // Clicking the publish row's operation button starts publishing; the sign-out below
        // happens while that is open.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.broadcast_operation));

        UserManager.logout(home);
        // Going back after logout shows the page again. Its request fails with the server's
        // not-signed-in message as a toast, and the page stays in the container.
        home.navigator.back();
        waitFor(() -> ShadowToast.showedToast(ApiServer.NOT_SIGNED_IN));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BroadcastsFragment);
    }
}
