/*
 * Exercises the profile page in the home screen's side menu: the user's header, a horizontal
 * missed-call list that pages on its own, and a friends list that grows as the page scrolls. Each
 * test seeds the server with users, friends, broadcasts or missed calls, opens the menu with
 * openMenu waiting for a given text, then acts on rows and dialogs. Results are checked both in
 * the views and in the server's records, such as me.friends and me.lastlinkId. The list field must
 * be set from openMenu before row is called, since row scrolls it.
 */
package com.dranetor.yeti.ui.home.mine;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.callstart.CallStartActivity;
import com.dranetor.yeti.ui.home.HomeAppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends HomeAppTest {
    /**
     * Assigned by each test from openMenu; row and the assertions read it.
     */
    private RecyclerView list;

    /** Scrolls the profile page until a row shows the text (loading further pages), and returns it. */
    private View row(String text) throws Exception {
        // A one-element array lets the lambda record the match, since locals a lambda captures
        // must be effectively final.
        final View[] found = new View[1];
        waitFor(() -> {
            // Each check scrolls 100 pixels before looking, so repeated checks walk down the list
            // and can pull in further pages; if several visible rows contain the text, the last
            // one found wins.
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Dialog latestDialog() {
        // Runs pending main-looper tasks first, so a dialog shown by a posted handler is already
        // the latest when it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void mineShowsProfileMissedCallsAndPagedFriendsAndOpensTheirCalls() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        // openMenu below waits for text made from this broadcast's content.
        server.addBroadcast(me.id, 2, server.baseUrl() + "pages/a.html", "我的链接", "看这部电影", null);
        ApiServer.User snow = server.addUser("小雪", 2, 22, "北京", null, null);
        snow.profile.put("movie", "情书");
        server.addFriend(me.id, snow.id);
        ApiServer.User caller = null;
        // Eleven missed calls, one more than the ten the missed list first holds per the assertion
        // below; caller ends as the last one added.
        for (int i = 0; i < 11; i++) {
            caller = server.addUser("来电" + i, 1, 20, "广州", null, null);
            server.addMissedCall(caller.id, me.id);
        }
        list = openMenu("#电影#看这部电影");
        assertTrue(texts(list).containsAll(Arrays.asList("我", "25")));

        // The missed calls page on their own: scrolling their row brings the 11th, not more friends.
        RecyclerView missed = (RecyclerView) list.findViewById(R.id.miss_call_list);
        assertEquals(10, missed.getAdapter().getItemCount());
        // Scrolling the missed list sideways until it holds 11 items; the outer count staying at
        // 12 afterwards shows that this paging added no friend rows.
        waitFor(() -> {
            missed.scrollBy(1000, 0);
            return missed.getAdapter().getItemCount() == 11;
        });
        assertEquals(12, list.getAdapter().getItemCount());

        // The oldest friend is on the second page of friends.
        View friend = row("小雪");
        // Twelve rows before, two more after row scrolled far enough to load the page holding 小雪.
        assertEquals(2 + 12, list.getAdapter().getItemCount());
        // The movie field opens an AlertDialog whose positive button puts the friend's movie on
        // the clipboard.
        click(friend.findViewById(R.id.movie_data));
        AlertDialog field = (AlertDialog) latestDialog();
        click(field.getButton(AlertDialog.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("情书", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(friend.findViewById(R.id.call_friend));
        // getNextStartedActivity takes the intent just started by the call button.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(CallStartActivity.class.getName(), call.getComponent().getClassName());
        // The user travels as a Parcelable under "extra_user"; only its id is compared.
        assertEquals(snow.id, ((User) call.getParcelableExtra("extra_user")).getId());

        // A missed call opens the call-start card, which marks that caller's missed calls read.
        list.scrollToPosition(0);
        // Scrolls back to the top and idles so the header row is bound before its missed-call list
        // is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView calls = (RecyclerView) list.findViewById(R.id.miss_call_list);
        calls.scrollToPosition(0);
        waitFor(() -> calls.findViewHolderForAdapterPosition(0) != null);
        click(calls.findViewHolderForAdapterPosition(0).itemView);
        CallStartActivity card = follow(home, CallStartActivity.class);
        // The card is told, through this extra, to mark the caller's missed calls read.
        assertTrue(card.getIntent().getBooleanExtra("extra_send_miss_call_read", false));
        // Copied into a final local because the lambda below can't capture caller, which is
        // reassigned in the loop.
        final int callerId = caller.id;
        // Re-reads the server's first page of missed videos until none is from that caller.
        waitFor(() -> ApiClient.getApiService().getMissedVideos(1).execute().body().getData().stream()
                .noneMatch(video -> video.getUser().getId() == callerId));
    }

    @Test
    public void longPressRemarksFollowsAndDeletesFriendsAndTheAvatarClearsTheLink() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        server.addBroadcast(me.id, 2, server.baseUrl() + "pages/a.html", "我的链接", "看这部电影", null);
        ApiServer.User snow = server.addUser("小雪", 2, 22, "北京", null, null);
        server.addFriend(me.id, snow.id);
        list = openMenu("#电影#看这部电影");

        // The first send has an empty field and is refused with a toast; the second attempt
        // reopens the menu and the remark dialog and looks the field up afresh.
        row("小雪").performLongClick();
        click(latestDialog().findViewById(R.id.add_remark));
        Dialog remark = latestDialog();
        EditText field = (EditText) remark.findViewById(R.id.remark);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("备注名不能为空", ShadowToast.getTextOfLatestToast());
        row("小雪").performLongClick();
        click(latestDialog().findViewById(R.id.add_remark));
        field = (EditText) latestDialog().findViewById(R.id.remark);
        // The surrounding spaces are given on purpose: the row shows "(老同学)" and the server stores
        // "老同学", so the remark is trimmed before it is sent and shown.
        field.setText(" 老同学 ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> texts(list).contains("(老同学)"));
        assertEquals("老同学", me.friends.get(snow.id).remark);

        row("小雪").performLongClick();
        click(latestDialog().findViewById(R.id.special));
        // Only the server's special flag is checked, which must become 1.
        waitFor(() -> me.friends.get(snow.id).special == 1);

        row("小雪").performLongClick();
        click(latestDialog().findViewById(R.id.delete));
        // right_btn confirms the delete in the second dialog.
        click(latestDialog().findViewById(R.id.right_btn));
        waitFor(() -> !texts(list).contains("小雪"));
        assertFalse(me.friends.containsKey(snow.id));
        // The reload after the delete (the stored user too) ends before the link is cleared.
        settle();

        // A long press on one's avatar offers to clear the current link.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 holds the header with the avatar; its long press asks whether to clear the link,
        // confirmed with right_btn.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_avatar).performLongClick();
        click(latestDialog().findViewById(R.id.right_btn));
        // The expected label ends with a space and is matched exactly.
        waitFor(() -> texts(list).contains("当前未选择链接 "));
        assertNull(me.lastlinkId);
        // The blank cover no longer opens the link it showed.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.broadcast_cover));
        // No activity is queued, so the cover click started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aSessionEndedElsewhereShowsWhyWhenThePageReloads() throws Exception {
        signedInUser("我", 25);
        openMenu("我");
        // Logs out through the API directly while the home screen stays open, so the app only
        // learns of it on the next load.
        ApiClient.getApiService().logout().execute();
        // Closing and reopening the menu reloads the page, whose error view must show the server's
        // NOT_SIGNED_IN text.
        home.menu.close();
        home.menu.open();
        View error = home.findViewById(R.id.side_menu_container).findViewById(R.id.tv_error);
        waitFor(() -> error.isShown() && texts(error).contains(ApiServer.NOT_SIGNED_IN));
    }
}
