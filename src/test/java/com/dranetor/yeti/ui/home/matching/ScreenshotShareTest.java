/*
 * Checks that a new image in the media store makes the matching screen show a thumbnail only when
 * its path is in a screenshots folder, and that tapping the thumbnail opens a share panel whose
 * WeChat button records one share carrying a bitmap. The nested Media provider is registered under
 * the "media" authority, so the save helper's inserts and the app's queries both reach its static
 * IMAGES cursor. Every insert sends a change notification for the URI it was given. The test then
 * leaves and reopens matching to check that the new screen still catches a later screenshot.
 */
package com.dranetor.yeti.ui.home.matching;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dranetor.yeti.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ScreenshotShareTest extends MatchingAppTest {

    /** The device's media store: the images saved, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Static and only appended to here, so every Media instance sees the same rows, kept
         * oldest first in insertion order; its single column is the file path.
         */
        static final MatrixCursor IMAGES = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a fresh cursor on each query by walking IMAGES from its last row back to row
            // 0, so after saving IMG_1 and then Screenshot_1 the result lists Screenshot_1 first;
            // the projection, selection and sort order passed in are ignored.
            MatrixCursor newestFirst = new MatrixCursor(IMAGES.getColumnNames());
            for (int i = IMAGES.getCount() - 1; i >= 0; i--) {
                // Moving IMAGES changes its shared position on every query; with one column the
                // path is always at index 0.
                IMAGES.moveToPosition(i);
                newestFirst.addRow(new Object[]{IMAGES.getString(0)});
            }
            return newestFirst;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            IMAGES.addRow(new Object[]{values.getAsString(MediaStore.Images.Media.DATA)});
            // The notification is sent after the row is appended, so a query made in response
            // already sees the new path.
            getContext().getContentResolver().notifyChange(uri, null);
            // Returns the collection URI it was given, not a per-row URI.
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Goes through the app's own ContentResolver, which reaches Media once it is registered, then
     * calls idle so the screen's reaction has run before the caller asserts.
     */
    private void save(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        idle();
    }

    @Test
    public void aScreenshotInMatchingShowsItsThumbnailWhichOpensTheSharePanel() throws Exception {
        // Registered before the matching screen opens, so every insert in this test lands in
        // Media.
        Robolectric.setupContentProvider(Media.class, "media");
        ApiServer.User me = signedInUser("我", 25);
        me.profile.put("avatar_url", server.putFile("me.png", ApiServer.png(0x00FF00, 32)));
        openMatching();

        // A photo is no screenshot; a screenshot shows its thumbnail.
        save("/sdcard/DCIM/Camera/IMG_1.jpg");
        // A camera photo is saved first, so the thumbnail is shown to depend on the path rather
        // than on any new image.
        assertFalse(shown(R.id.share_preview_zoom));
        save("/sdcard/Pictures/Screenshots/Screenshot_1.png");
        assertTrue(shown(R.id.share_preview_zoom) && shown(R.id.screen_preview));

        // Tapping it opens the share panel; sharing to WeChat shares the card's picture.
        int before = ShareAction.getShared().size();
        click(R.id.share_preview_zoom);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.share_wx).performClick();
        idle();
        List<ShareAction> shared = ShareAction.getShared();
        // Compared with the size taken before the click, so shares already recorded in
        // ShareAction's list don't affect the count.
        assertEquals(before + 1, shared.size());
        assertEquals(SHARE_MEDIA.WEIXIN, shared.get(before).getPlatform());
        assertNotNull(shared.get(before).getMedia().getBitmap());
        // After sharing, the panel must have dismissed itself.
        assertFalse(panel.isShowing());

        // Home and matching again: only the open screen takes a screenshot.
        click(R.id.switch_home);
        // Destroys the current activity through its controller so openMatching builds a fresh
        // screen, which must catch the second screenshot on its own.
        controller.pause().stop().destroy();
        openMatching();
        save("/sdcard/Pictures/Screenshots/Screenshot_2.png");
        assertTrue(shown(R.id.share_preview_zoom));
    }
}
