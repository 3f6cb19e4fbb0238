/*
 * Walks through publishing a link from the profile menu: the clipboard link is offered in a
 * dialog, its page's title fills the preview, a category is picked on a horizontal picker, the
 * original switch is turned on, and a picked cover is uploaded. The second test covers an empty
 * clipboard, a page that can't be fetched, cancelling the preview and opening the link in
 * WebActivity. openedPublishing must run after each tap that opens the screen, since it sets page,
 * which every later lookup uses. clearPick removes the Matisse pick setting after each test so a
 * picked file never carries over.
 */
package com.dranetor.yeti.ui.publish_broadcast;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.home.HomeAppTest;
import com.dranetor.yeti.ui.web.WebActivity;
import com.dranetor.yeti.util.custom_ui.SwitchView;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends HomeAppTest {
    /**
     * The publish fragment's view, set by openedPublishing.
     */
    private View page;

    @After
    public void clearPick() {
        System.clearProperty(Matisse.PICK_SETTING);
    }

    /**
     * This class's own click first requires the view be shown, so a hidden button fails the test
     * instead of being clicked, then runs queued main-looper tasks.
     */
    protected static void click(View view) {
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts the text on the app's clipboard as plain text.
     */
    private static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** Waits for the publish screen to be the top page. */
    private void openedPublishing() throws Exception {
        waitFor(() -> {
            Fragment top = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // page is assigned inside the check, only once the fragment has a view.
            return top instanceof PublishBroadcastFragment && (page = top.getView()) != null;
        });
    }

    /** Answers the clipboard dialog, which shows the link. */
    private void shareClipboard(String link) {
        // The latest dialog must be the clipboard question showing this link before its positive
        // button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否分享剪贴板的链接"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(link));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The colour the view paints its first path with (a switch's track). */
    private static int trackColor(View view) {
        int[] color = new int[1];
        // A Canvas whose drawPath keeps the first non-zero paint colour it sees; later paths leave
        // it unchanged.
        view.draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                color[0] = color[0] == 0 ? paint.getColor() : color[0];
            }
        });
        // 0 if the view drew no path with a colour.
        return color[0];
    }

    private boolean shows(String text) {
        return texts(home.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void publishesTheClipboardLinkWithCategoryOriginalContentAndCover() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        // The title holds an escaped &amp;, which the preview must show as a plain &.
        String link = server.putPage("song.html", "<html><head><meta charset=\"utf-8\"><title>一首歌 &amp; 歌词</title>"
                + "<meta name=\"description\" content=\"好听的歌\"></head><body><img src=\"/files/a.png\"></body></html>");
        // The link sits among other words and must be picked out of the text.
        copy("听听这首 " + link + " 很好");
        // Granted before the publish screen opens and the cover is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView mine = openMenu("我");
        click(mine.findViewById(R.id.broadcast_operation));
        openedPublishing();

        // The link on the clipboard is offered; once shared, the preview shows the page's title.
        shareClipboard(link);
        EditText title = (EditText) page.findViewById(R.id.article_title_edt);
        waitFor(() -> title.isShown() && title.getText().toString().equals("一首歌 & 歌词"));
        assertTrue(page.findViewById(R.id.select_original_ll).isShown());

        // No category yet: the picker starts on its blank item.
        RecyclerView picker = (RecyclerView) page.findViewById(R.id.picker);
        // Waits until the picker has its side padding and finished layout, so the scroll below
        // moves a real item width.
        waitFor(() -> picker.getPaddingLeft() > 0 && !picker.isLayoutRequested());
        // Publishing while the blank item is selected is refused.
        click(page.findViewById(R.id.publish_broadcast));
        assertTrue(shows("请选择分类"));
        // One item's width moves from the blank item to the first category, published below as
        // categories_id 1.
        picker.scrollBy(picker.getChildAt(0).getWidth(), 0);
        View original = page.findViewById(R.id.is_original);
        // Sent as raw down and up events at 10,10, then the looper is idled.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            original.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the switch on reveals broadcast_original.
        assertTrue(page.findViewById(R.id.broadcast_original).isShown());
        // On, it shows the theme's colour, and it keeps its state through a parcel, as after the
        // process was killed.
        assertEquals(home.getResources().getColor(R.color.colorPrimary), trackColor(original));
        SparseArray<Parcelable> saved = new SparseArray<>();
        // Saves the view state into a Parcel and reads it back, turning the switch off in between,
        // so only the restored state can turn it on again.
        original.saveHierarchyState(saved);
        Parcel parcel = Parcel.obtain();
        // The raw cast is needed because writeSparseArray takes a SparseArray of Object.
        parcel.writeSparseArray((SparseArray) saved);
        // Rewinds the parcel before reading.
        parcel.setDataPosition(0);
        ((SwitchView) original).setOpened(false);
        original.restoreHierarchyState(parcel.readSparseArray(getClass().getClassLoader()));
        assertTrue(((SwitchView) original).isOpened());
        ((EditText) page.findViewById(R.id.broadcast_content)).setText("好听");

        // A refused publish names its failure (the server's reason is toasted).
        UserManager.saveToken("expired");
        click(page.findViewById(R.id.publish_broadcast));
        waitFor(() -> shows("发布失败"));
        assertFalse(shows("发布失败null"));
        assertEquals(ApiServer.NOT_SIGNED_IN, ShadowToast.getTextOfLatestToast());
        // A fresh token from the server restores the session for the real publish.
        UserManager.saveToken(server.signIn(me.id));

        // A picked cover is compressed, uploaded, and published as a file the server serves.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.png");
        Files.write(picked.toPath(), ApiServer.png(0x3366CC, 64));
        // With PICK_SETTING naming the file, the add-image tap picks it, and edit_img_iv then
        // shows.
        System.setProperty(Matisse.PICK_SETTING, picked.getPath());
        click(page.findViewById(R.id.article_add_img_iv));
        assertTrue(page.findViewById(R.id.edit_img_iv).isShown());
        click(page.findViewById(R.id.publish_broadcast));
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful publish leaves the publish page.
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof PublishBroadcastFragment);

        Broadcast last = UserManager.getCurrentUser().getLastlink();
        assertEquals(link, last.getUrl());
        // Category 1 is the one reached by the single scroll step; is_original 1 matches the
        // switch left on.
        assertEquals(1, last.getCategories_id());
        assertEquals(1, last.getIs_original());
        assertEquals("一首歌 & 歌词", last.getTitle());
        assertEquals("好听", last.getContent());
        // The cover is stored under the server's avatar files, and fetching it must return 200.
        assertTrue(last.getImage().startsWith(ApiClient.getBaseUrl() + "files/users/avatars/"));
        assertEquals(200, ApiClient.getHttpClient().newCall(new okhttp3.Request.Builder().url(last.getImage()).build())
                .execute().code());
        // It is my current link, in My broadcasts and in its category's feed.
        assertTrue(me.lastlinkId != null);
        assertEquals(last.getUid(), ApiClient.getApiService().getBroadcasts(1).execute().body().getData().get(0).getUid());
        assertEquals(last.getUid(), ApiClient.getApiService().getBroadcasts(1, 1, "user").execute().body()
                .getData().get(0).getUid());
    }

    @Test
    public void emptyClipboardFailedPreviewCancelAndCheckLink() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        server.addBroadcast(me.id, 2, server.baseUrl() + "pages/a.html", "我的链接", "看这部电影", null);
        RecyclerView mine = openMenu("#电影#看这部电影");
        click(mine.findViewById(R.id.broadcast_operation));
        waitFor(() -> {
            Fragment top = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return top != null && top.getView() != null && top.getView().findViewById(R.id.list) != null;
        });
        RecyclerView links = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.list);
        waitFor(() -> links.findViewHolderForAdapterPosition(0) != null);
        // Noted before the tap, so the test can tell that no new dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        click(links.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.broadcast_operation));
        openedPublishing();

        // Nothing on the clipboard: no dialog, and adding a link says so.
        assertEquals(before, ShadowDialog.getLatestDialog());
        click(page.findViewById(R.id.add_link_fl));
        assertTrue(shows("剪切板为空，请从外部复制一个链接"));

        // A link whose page can't be had: the preview fails and only cancel is offered.
        String missing = server.baseUrl() + "pages/missing.html";
        copy(missing);
        click(page.findViewById(R.id.add_link_fl));
        shareClipboard(missing);
        waitFor(() -> page.findViewById(R.id.error_tv).isShown());
        assertTrue(page.findViewById(R.id.cancel).isShown());
        assertFalse(page.findViewById(R.id.publish_broadcast).isShown());

        click(page.findViewById(R.id.cancel));
        // Cancel asks to delete; right_btn confirms and returns the page to its add-link state.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("删除 ?"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
        assertTrue(page.findViewById(R.id.add_link_fl).isShown());
        assertFalse(page.findViewById(R.id.error_tv).isShown());
        assertFalse(page.findViewById(R.id.cancel).isShown());

        // check_link still opens the cancelled link in WebActivity, passing it as a Broadcast.
        click(page.findViewById(R.id.check_link));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(missing, ((Broadcast) web.getParcelableExtra("extra_broadcast")).getUrl());
    }
}
