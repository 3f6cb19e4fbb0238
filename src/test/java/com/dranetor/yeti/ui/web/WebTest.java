/*
 * Exercises the in-app web screen against the test API server and the system web view that tbssdk
 * falls back to. Each feed test publishes a page through the server, fetches that broadcast the
 * way the app's own client parses it, and launches the screen with it. Robolectric's web view
 * loads nothing, so page events are driven by calling the view's clients and listeners directly.
 * The tests cover the loading bar and close button, which links the screen loads itself, the view
 * count, saving a long-pressed image, handing downloads to a viewer, and surviving a configuration
 * change, recreation and state saving.
 */
package com.dranetor.yeti.ui.web;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranetor.yeti.AppTest;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.ui.login.LoginActivity;
import com.dranetor.yeti.util.custom_ui.YeWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTest {
    /**
     * The cover the test page shows; the image-save test expects the saved file to match these
     * bytes exactly.
     */
    private static final byte[] COVER = ApiServer.png(0x81C784, 64);

    @Test
    public void agreementLinkLoadsWithItsProgressBarAndClosesTheScreen() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.user_agreement).performClick();
        WebActivity web = follow(login, WebActivity.class);

        // The test server seeds the agreement page at start under pages/, so its URL follows from
        // the server's base URL alone.
        String url = shadowOf(page(web)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "pages/user_agreement.html", url);
        // Page events go to the app's clients directly: tbssdk's system-view wrapper of
        // onPageFinished would start its core-download check, a request to Tencent's server.
        YeWebView view = web.findViewById(R.id.web_view);
        ProgressBar bar = web.findViewById(R.id.web_pb);
        view.getWebViewClient().onPageStarted(view, url, null);
        // Right after the page starts, progress 40 must show on a visible bar; once the page
        // finishes, the bar hides.
        view.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        view.getWebViewClient().onPageFinished(view, url);
        assertEquals(View.GONE, bar.getVisibility());

        // The agreement has no category, so the close button shows at once.
        View close = web.findViewById(R.id.close_btn);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Waiting also runs ButterKnife's re-enabling of clicks, which a later test needs.
        waitFor(web::isFinishing);
    }

    @Test
    public void feedPageCountsItsViewLoadsOnlyWebLinksAndShowsCloseWhileScrollingDown() throws Exception {
        ApiServer.Broadcast row = feedBroadcast();
        WebActivity web = open(row);
        WebView page = page(web);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(row.url, shadow.getLastLoadedUrl());
        // Opening a broadcast makes the app call the server's load route, which increments the
        // row's view count. The count is read from the server's own object, so the test polls
        // until that request lands.
        waitFor(() -> row.views == 1);

        // A non-web scheme is claimed by the client but not loaded: the last loaded URL is still
        // the broadcast's.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "tel:10086"));
        assertEquals(row.url, shadow.getLastLoadedUrl());
        String next = server.baseUrl() + "pages/next.html";
        // A web link is claimed too, but the screen then loads it into the same view itself.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, next));
        assertEquals(next, shadow.getLastLoadedUrl());

        View close = web.findViewById(R.id.close_btn);
        // A broadcast with a category starts with its close button hidden, unlike the agreement.
        assertEquals(View.GONE, close.getVisibility());
        // Scrolling down to 120 shows the button, and scrolling back up to 40 hides it again.
        page.scrollTo(0, 120);
        assertEquals(View.VISIBLE, close.getVisibility());
        page.scrollTo(0, 40);
        assertEquals(View.GONE, close.getVisibility());
    }

    @Test
    public void longPressOnAnImageSavesItUnderExternalStorage() throws Exception {
        ApiServer.Broadcast row = feedBroadcast();
        WebActivity web = open(row);

        // The permission request is read only after longPressImage has confirmed the save dialog.
        longPressImage(web, row.image);
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The permission is granted on the application as well, so any storage check made while
        // saving sees it.
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The download and the write finish after the click returns, so the test waits for the
        // toast that reports the result.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.matches("保存到路径：.*/YeAPP/\\d+\\.png"));
        // The toast is a six-character prefix followed by the file path. Stripping the prefix
        // gives the saved file, whose bytes must equal the served cover.
        assertArrayEquals(COVER, Files.readAllBytes(new File(toast.substring(6)).toPath()));
    }

    @Test
    public void onlyImagesOfferSavingAndAFailedDownloadSaysSo() throws Exception {
        // Granted up front, so confirming the dialog leads straight to the download, with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity web = open(feedBroadcast());
        WebView page = page(web);

        // A link hit result: a long press on it must open no dialog at all.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE,
                server.baseUrl() + "pages/next.html"));
        longPress(page);
        assertNull(ShadowDialog.getLatestDialog());

        // An image the server does not have.
        longPressImage(web, server.baseUrl() + "files/missing.png");
        // The server answers a file it does not hold with 404, and the screen must report the
        // failed save in a toast.
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadLinkHandsOffToAViewer() throws Exception {
        WebActivity web = open(feedBroadcast());
        String file = server.baseUrl() + "files/logo.png";
        // The arguments are the URL, an empty user agent, the content disposition, the MIME type
        // and the length. The test expects the next started activity to be a view intent on that
        // same URL.
        shadowOf(page(web)).getDownloadListener().onDownloadStart(file, "", "attachment", "image/png", 1);

        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file, view.getDataString());
    }

    @Test
    public void turningThePhoneKeepsThePage() throws Exception {
        ApiServer.Broadcast row = feedBroadcast();
        // A controller lets the test take the activity through a configuration change by hand;
        // setup runs it from create through resume.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent(row)).setup();
        Configuration land = new Configuration(controller.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange returns the activity that handles the new configuration, which may
        // be a new instance, so the page is read from it again.
        WebActivity web = controller.configurationChange(land).get();
        assertEquals(row.url, shadowOf(page(web)).getLastLoadedUrl());
    }

    @Test
    public void aRecreatedPageKeepsItsBroadcastAndOneWithoutViewSavesItsState() throws Exception {
        ApiServer.Broadcast row = feedBroadcast();
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent(row)).setup();
        // The recreated activity must load the same URL, so the broadcast has to survive
        // recreation.
        WebActivity web = controller.recreate().get();
        assertEquals(row.url, shadowOf(page(web)).getLastLoadedUrl());

        // Its view destroyed while it lives on (as under another page), then the app goes to the background.
        FragmentManager fragments = web.getSupportFragmentManager();
        // Detaching destroys the fragment's view but keeps the fragment, so the state save below
        // runs for a fragment that has no view.
        fragments.beginTransaction().detach(fragments.findFragmentById(R.id.fragment_container)).commitNow();
        // The test passes if this sequence throws nothing; no assertion follows it.
        controller.pause().stop().saveInstanceState(new Bundle()).destroy();
    }

    /** A published page in category 2 showing its cover image, as the feeds list it. */
    private ApiServer.Broadcast feedBroadcast() {
        ApiServer.User author = server.addUser("阿山", 1, 25, "北京", null, null);
        String image = server.putFile("cover.png", COVER);
        String url = server.putPage("feed.html", "<html><body><img src=\"" + image + "\"></body></html>");
        // addBroadcast publishes the row as active in category 2, so the server's category listing
        // that intent() reads includes it.
        return server.addBroadcast(author.id, 2, url, "周末", "去爬山", image);
    }

    private WebActivity open(ApiServer.Broadcast row) throws Exception {
        return launch(WebActivity.class, intent(row));
    }

    /** The intent a feed row sends, with the broadcast the app got from the server. */
    private Intent intent(ApiServer.Broadcast row) throws Exception {
        Broadcast broadcast = null;
        // The request is made synchronously through the app's own API client, so the extra carries
        // the broadcast exactly as the app parses it from the server's JSON.
        for (Broadcast b : ApiClient.getApiService().getBroadcasts(2, 1, "user").execute().body().getData()) {
            // The server gives each broadcast a random UUID as its uid, so at most one entry
            // matches. If none matches, the intent carries a null broadcast.
            if (row.uid.equals(b.getUid())) {
                broadcast = b;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("extra_broadcast", broadcast);
        return intent;
    }

    /** Long-presses an image and confirms the save dialog. */
    private void longPressImage(WebActivity web, String image) {
        WebView page = page(web);
        // Robolectric returns this preset result from the web view's hit test, so the screen's
        // long-press handling sees an image at that URL.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        longPress(page);
        // The latest dialog must be the save confirmation, which the test checks by its message
        // text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("保存图片到本地", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the caller goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A press held on the page (WebView routes performLongClick to its engine, which Robolectric fakes). */
    private static void longPress(WebView page) {
        shadowOf(page).getOnLongClickListener().onLongClick(page);
    }

    /** The system web view that tbssdk falls back to without a downloaded X5 core. */
    private static WebView page(WebActivity web) {
        return (WebView) ((YeWebView) web.findViewById(R.id.web_view)).getView();
    }
}
