/*
 * Tests the profile editor opened from the side menu. Opening it fills the fields from the
 * signed-in user, and the avatar goes through a storage permission and a preset picker file.
 * Submit refuses bad input, locally or by the server's answer. A good submit updates the server
 * user, the cached user and the uploaded avatar, then closes the editor. openEditor stores the
 * editor view that the id-based click and field helpers read, so it must run before them.
 */
package com.dranetor.yeti.ui.home.edit;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.session.UserManager;
import com.dranetor.yeti.ui.home.HomeAppTest;
import com.dranetor.yeti.ui.login.LoginActivity;
import com.zhihu.matisse.Matisse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditMineTest extends HomeAppTest {
    private View editor;

    /**
     * The pick path is a JVM-wide system property, so it is cleared after every test to keep it
     * out of the next one.
     */
    @After
    public void clearPick() {
        System.clearProperty(Matisse.PICK_SETTING);
    }

    /**
     * Idles the main looper so the click's posted work runs before the next assertion.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return (EditText) editor.findViewById(id);
    }

    /** Opens the editor from the profile page's bar in the side menu. */
    private EditMineFragment openEditor() throws Exception {
        // The editor opens from the right icon of the side menu's bar, so the tests call openMenu
        // first.
        home.menu.open();
        home.findViewById(R.id.side_menu_container).findViewById(R.id.right_iv).performClick();
        final EditMineFragment[] edit = new EditMineFragment[1];
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof EditMineFragment && (edit[0] = (EditMineFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getView() != null);
        editor = edit[0].getView();
        assertFalse(home.menu.isOpen());
        return edit[0];
    }

    @Test
    public void editingFillsChecksUploadsTheAvatarAndSavesTheProfile() throws Exception {
        ApiServer.User me = signedInUser("我", 25);
        // A stored movie fills the recommend-film field and comes through the save below
        // unchanged.
        me.profile.put("movie", "情书");
        openMenu("我");
        EditMineFragment edit = openEditor();
        assertEquals("我", field(R.id.user_name).getText().toString());
        assertEquals("25", field(R.id.user_age).getText().toString());
        assertEquals("情书", field(R.id.user_recommend_film).getText().toString());
        // This one click is what makes the saved sex 2 at the end.
        click(R.id.user_select_sex);

        // The avatar asks for storage first; once granted, the picker's image shows here and at home.
        byte[] png = ApiServer.png(0x00FF00, 16);
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        Files.write(picked.toPath(), png);
        // The picker hands back the file named by this property, so the pick needs no UI.
        System.setProperty(Matisse.PICK_SETTING, picked.getPath());
        click(R.id.user_avatar);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The grant array has two entries, matching the two permissions the request is expected to
        // carry, and the callback is invoked by hand.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> picked.getPath().equals(backdrop()));

        // An age of 0 or an empty name is refused, and the progress dialog goes away.
        field(R.id.user_age).setText("0");
        click(R.id.submit);
        assertEquals("年龄不能为0", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        field(R.id.user_age).setText("26");
        field(R.id.user_name).setText(" ");
        click(R.id.submit);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // So does an answer that refuses the profile.
        field(R.id.user_name).setText("新名字");
        // Age 200 passes the local checks but the server refuses it; the toast comes after the
        // request, hence the wait.
        field(R.id.user_age).setText("200");
        click(R.id.submit);
        waitFor(() -> "年龄无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        field(R.id.user_age).setText("26");
        click(R.id.submit);
        // The save is done once the cached user's name changes; the server user then holds sex 2,
        // age 26 and the untouched movie.
        waitFor(() -> "新名字".equals(UserManager.getCurrentUser().getName()));
        assertEquals(2, me.sex);
        assertEquals(26, me.age);
        assertEquals("情书", me.get("movie"));
        String avatar = me.get("avatar_url");
        // The message argument shows the actual URL if the prefix or suffix check fails.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "files/users/avatars/") && avatar.endsWith(".png"));
        assertEquals(avatar, UserManager.getCurrentUser().getAvatar_url());
        // Reading the URL back proves the upload kept the picked bytes unchanged.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        // Saved, the editor closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !edit.isAdded());
    }

    @Test
    public void cacheIsCleanedAndLogoutEndsTheSession() throws Exception {
        signedInUser("我", 25);
        String token = UserManager.getToken();
        openMenu("我");
        EditMineFragment edit = openEditor();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        click(R.id.clean_cache);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // Cancel closes the editor without saving, so it can be opened again below.
        click(R.id.cancel);
        waitFor(() -> !edit.isAdded());

        openEditor();
        click(R.id.logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.right_btn).performClick();
        waitFor(() -> UserManager.getCurrentUser() == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Putting the old token back on the client shows the server ended that session too: the
        // current-user call returns no data.
        UserManager.saveToken(token);
        assertNull(ApiClient.getApiService().getCurrentUser().execute().body().getData());
    }
}
