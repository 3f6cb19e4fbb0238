/*
 * Tests the category feeds on home's pager against broadcasts added on the server. It checks which
 * rows appear and with which holder, where a click on each part of a row leads, paging with
 * pull-to-refresh, blocking an author through a row's shield, and feeds rebuilt after their page
 * or the whole activity is recreated. Rows are reached by adapter position; a header takes
 * position 0, so the newest broadcast sits at 1, and item counts run two above the number of
 * broadcasts. Each test signs in and adds server data before opening home.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.callstart.CallStartActivity;
import com.dranetor.yeti.ui.home.HomeActivity;
import com.dranetor.yeti.ui.home.HomeAppTest;
import com.dranetor.yeti.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BroadcastFeedTest extends HomeAppTest {

    /**
     * Clicks the row itself when viewId is 0, otherwise the child with that id. It returns the
     * next activity home started, or null if the click started none. The holder must be laid out,
     * or findViewHolderForAdapterPosition returns null.
     */
    private Intent clicked(RecyclerView feed, int position, int viewId) {
        View row = feed.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static View emptyText(RecyclerView feed) {
        // The empty text is found from the list's grandparent, above the refresh layout that wraps
        // the list.
        return ((View) feed.getParent().getParent()).findViewById(R.id.tv_empty);
    }

    @Test
    public void feedRowsOpenThePageAndTheCallCard() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        // The cover is served by the server, so the image row loads a real URL.
        String cover = server.putFile("cover.png", ApiServer.png(0xFF0000, 64));
        // A user's newest broadcast is their current one, the one the feeds show.
        server.addBroadcast(me.id, 2, server.baseUrl() + "pages/mine.html", "我的文章", "自己写的", null);
        server.addBroadcast(server.addUser("小雪", 2, 22, "北京", null, null).id, 2,
                server.baseUrl() + "pages/a.html", "一篇文章", "文章内容", null);
        server.addBroadcast(server.addUser("阿山", 1, 30, "广州", null, null).id, 2,
                server.baseUrl() + "pages/b.html", "一张图片", "图片内容", cover);
        // This broadcast is in category 3, so it must not appear on page 2.
        server.addBroadcast(server.addUser("Mia", 2, 24, "广州", null, null).id, 3,
                server.baseUrl() + "pages/c.html", "别的分类", "", null);
        openHome();
        RecyclerView feed = showPage(2);
        // Waits for the image row's title: it is the last broadcast added to category 2 and
        // therefore the first row.
        waitFor(() -> texts(feed).contains("一张图片"));
        // Newest first, after the header row: the image row, then the article rows.
        assertTrue(texts(feed).containsAll(java.util.Arrays.asList("阿山", "30", "广州", "#电影", "图片内容",
                "小雪", "一篇文章", "文章内容")));
        assertFalse(texts(feed).contains("别的分类"));
        // A broadcast with a cover gets the image holder; one without a cover gets the article
        // holder.
        assertTrue(feed.findViewHolderForAdapterPosition(1) instanceof BroadcastImgHolder);
        assertTrue(feed.findViewHolderForAdapterPosition(2) instanceof BroadcastArtcleHolder);

        // The cover opens the web page of the broadcast.
        Intent page = clicked(feed, 1, R.id.link_cover);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page receives the broadcast as a parcel, so its title can be checked on the
        // receiving side.
        Broadcast picture = page.getParcelableExtra("extra_broadcast");
        assertEquals("一张图片", picture.getTitle());
        page = clicked(feed, 2, R.id.link_cover_rl);
        assertEquals("一篇文章", page.<Broadcast>getParcelableExtra("extra_broadcast").getTitle());

        // The avatar, the call button and the row open the call card for the author.
        for (int id : new int[]{R.id.user_icons, R.id.link_center_rl, 0}) {
            Intent card = clicked(feed, 2, id);
            assertEquals(CallStartActivity.class.getName(), card.getComponent().getClassName());
            assertEquals("小雪", card.<User>getParcelableExtra("extra_user").getName());
        }
        // One's own row refuses, and shows no shield.
        feed.scrollToPosition(3);
        waitFor(() -> feed.findViewHolderForAdapterPosition(3) != null);
        assertTrue(texts(feed).contains("我的文章"));
        // Null means the click started no activity; the toast is the only reaction.
        assertNull(clicked(feed, 3, R.id.link_center_rl));
        assertEquals("不能与自己通话", ShadowToast.getTextOfLatestToast());
        View ownRow = feed.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.GONE, ownRow.findViewById(R.id.cancel).getVisibility());

        // A row bound again to a broadcast without a user (an author the server no longer has)
        // keeps nothing of the author before: no name, no call, and the cover opens its own page.
        picture.setUser(null);
        BroadcastArtcleHolder row = (BroadcastArtcleHolder) feed.findViewHolderForAdapterPosition(2);
        // Binds the article holder at position 2 again, directly, with the image broadcast whose
        // user was just cleared. The presenter is built with null for its other two arguments.
        row.bindData(home, new BroadcastPresenterImpl(home, null, null), picture);
        assertFalse(texts(row.itemView).contains("小雪"));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.link_center_rl).getVisibility());
        // Without an author, a click on the row starts nothing, while the cover opens the page of
        // the broadcast bound last.
        assertNull(clicked(feed, 2, 0));
        assertEquals("一张图片", clicked(feed, 2, R.id.link_cover_rl).<Broadcast>getParcelableExtra("extra_broadcast").getTitle());
    }

    @Test
    public void feedPagesRefreshesAndBlocksAUser() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        ApiServer.User rude = server.addUser("讨厌", 1, 30, "北京", null, null);
        // Twelve authors in category 1, two more than the first page of ten, so reaching the end
        // must load a second page.
        for (int i = 0; i < 12; i++) {
            server.addBroadcast(server.addUser("作者" + i, 2, 22, "北京", null, null).id, 1,
                    server.baseUrl() + "pages/" + i + ".html", "文章" + i, "", null);
        }
        openHome();
        RecyclerView feed = showPage(1);
        // Ten broadcasts plus the two extra rows; scrolling to position 10 loads the remaining
        // two.
        waitFor(() -> feed.getAdapter().getItemCount() == 10 + 2);
        feed.scrollToPosition(10);
        waitFor(() -> feed.getAdapter().getItemCount() == 12 + 2);

        // Pull to refresh shows what was published since.
        server.addBroadcast(rude.id, 1, server.baseUrl() + "pages/r.html", "讨厌的文章", "", null);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) ((View) feed.getParent());
        // Reads SwipeRefreshLayout's private mListener by reflection and calls it the way a pull
        // gesture would. This depends on the support library keeping that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        feed.scrollToPosition(0);
        // A refresh reloads from the first page, so the count falls back to ten plus two, with the
        // new broadcast first.
        waitFor(() -> texts(feed).contains("讨厌的文章") && feed.getAdapter().getItemCount() == 10 + 2);

        // The shield blocks the author after a confirmation, and the list reloads without them.
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cancel).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("屏蔽该用户 ？"));
        // right_btn confirms the block. The reload must drop that author's row, and the server
        // must list the author as blocked for the signed-in user.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        waitFor(() -> !texts(feed).contains("讨厌的文章") && texts(feed).contains("文章11"));
        assertTrue(server.user(me.id).blocked.contains(rude.id));

        // With the server gone, a refresh stops its spinner and keeps the list.
        server.stop();
        // Refreshing is switched on by hand because onRefresh is called directly. The failed
        // request must switch it off and leave the rows already shown.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        assertTrue(texts(feed).contains("文章11"));
    }

    @Test
    public void aPageBroughtBackShowsItsStateAndPages() throws Exception {
        signedInUser("我", 25);
        openHome();
        // The empty first category, its page left and brought back (its view made anew).
        View shown = emptyText(showPage(1));
        waitFor(() -> shown.getVisibility() == View.VISIBLE);
        // Showing page 3 tears down page 1's view; the empty text is then looked up again, not
        // taken from the old reference.
        showPage(3);
        View empty = emptyText(showPage(1));
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The broadcasts are added only now, so the rebuilt page must fetch anew and load the next
        // page, not keep its empty state.
        for (int i = 0; i < 12; i++) {
            server.addBroadcast(server.addUser("作者" + i, 2, 22, "北京", null, null).id, 1,
                    server.baseUrl() + "pages/" + i + ".html", "文章" + i, "", null);
        }
        showPage(3);
        RecyclerView back = showPage(1);
        waitFor(() -> back.getAdapter().getItemCount() == 10 + 2);
        back.scrollToPosition(10);
        waitFor(() -> back.getAdapter().getItemCount() == 12 + 2);
    }

    @Test
    public void aRecreatedHomeShowsEachPageItsCategory() throws Exception {
        signedInUser("我", 25);
        server.addBroadcast(server.addUser("小雪", 2, 22, "北京", null, null).id, 1,
                server.baseUrl() + "pages/a.html", "音乐文章", "", null);
        server.addBroadcast(server.addUser("阿山", 1, 30, "广州", null, null).id, 2,
                server.baseUrl() + "pages/b.html", "电影文章", "", null);
        // Built directly rather than through launch, so the finally block destroys it. recreate
        // rebuilds home as a configuration change does, and page 1 must still show only category
        // 1.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            home = controller.recreate().get();
            RecyclerView feed = showPage(1);
            waitFor(() -> texts(feed).contains("音乐文章"));
            assertFalse(texts(feed).contains("电影文章"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
