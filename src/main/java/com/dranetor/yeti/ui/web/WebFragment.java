/*
 * Shows the page of a Broadcast taken from the fragment arguments and, when the broadcast has a
 * uid, asks the presenter to load it. A long press on an image opens a confirm dialog. Confirming
 * stores the image URL in pendingImageUrl and goes through WebPermissions, which calls saveImage
 * once write-storage permission is held; saveImage then hands the URL to the presenter for
 * download. The chrome client feeds the progress bar, the view client shows and hides that bar and
 * keeps http and https navigation in this view, and scrolling shows or hides the close button.
 */
package com.dranetor.yeti.ui.web;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.ui.base.BasePresenterFragment;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.YeWebView;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class WebFragment extends BasePresenterFragment implements WebContract.WebPageView {
    @BindView(R.id.web_view)
    YeWebView mWebView;
    @BindView(R.id.web_pb)
    ProgressBar mWebPb;
    @BindView(R.id.close_btn)
    ImageButton mCloseBtn;
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    /**
     * Set when the view is bound in onCreateView and released at the end of onDestroyView.
     */
    Unbinder unbinder;

    private ProgressChromeClient chromeClient;

    /**
     * Image URL chosen in the save dialog, kept across the permission request so saveImage can
     * read it after the result comes back; it is not cleared after a save.
     */
    private String pendingImageUrl;

    private Broadcast broadcast;

    @Override
    protected WebContract.WebPresenter createPresenter() {
        return new WebPresenterImpl(getActivity(), this);
    }

    @Override
    public void showMessage(String s) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The broadcast is kept in the fragment arguments, so a fragment the system recreates reads it
     * too.
     */
    public static WebFragment newInstance(Broadcast broadcast) {
        WebFragment w = new WebFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_broadcast", broadcast);
        w.setArguments(args);
        return w;
    }
    /**
     * Wraps a bare URL in a fresh Broadcast so URL-only callers go through the same argument path
     * as newInstance.
     */
    public static WebFragment newInstanceWithUrl(String url) {
        Broadcast broadcast = new Broadcast();
        broadcast.setUrl(url);
        return newInstance(broadcast);
    }

    /**
     * Needs the broadcast in the arguments, as both factories put it; a missing one fails at the
     * first dereference below. The close button starts visible only when getCategories_id() is 0.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        broadcast = getArguments().getParcelable("extra_broadcast");
        ViewUtils2.setVisible(mCloseBtn, broadcast.getCategories_id() == 0);
        initWebView();

        // A broadcast without a uid skips the presenter load and only shows its URL.
        if (!StringUtils.isEmpty(broadcast.getUid())) {
            ((WebContract.WebPresenter) presenter).load(broadcast.getUid());
        }
    }

    /**
     * The WebView is destroyed before the base teardown and the unbind, because unbind sets
     * mWebView to null.
     */
    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
        }

        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Must run after binding and after broadcast is read in onViewCreated, since it ends by
     * loading the broadcast's URL.
     */
    private void initWebView() {
        // Page progress arrives in onProgressChanged as 0 to 100, matching this maximum.
        mWebPb.setMax(100);
        WebSettings webSettings = mWebView.getSettings();
        //打开JS接口
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        //设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setDomStorageEnabled(true);     // localStorage

        // progress, title ...
        chromeClient = new ProgressChromeClient();
        mWebView.setWebChromeClient(chromeClient);

        // 保存长按图片的事件
        mWebView.setOnLongClickListener(WebLongClickListener.create(this));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Paired with onPageStarted, the bar is visible from the start of each load until
                // it finishes.
                mWebPb.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mWebPb.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Only http and https URLs load, and they load in this same view, here. Every scheme
                // returns true, so the view does not load the URL a second time itself.
                boolean stopLoad = true;
                // A link such as mailto: matches neither prefix, so it is neither loaded here nor
                // passed on.
                if (s.startsWith("http:") || s.startsWith("https:")) {
                    webView.loadUrl(s);
                }
                return stopLoad;
            }
        });

        //下载监听
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled in the page. The URL is handed to whichever app can
                // view it; with none, the download is left.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // Scroll changes reach onScrollChanged below, which toggles the close button.
        mWebView.setCustomScrollChangeListener(WebScrollListener.create(this));

        mWebView.loadUrl(broadcast.getUrl());
    }

    /**
     * 存取图片
     */
    boolean showSaveImageDialog(View view) {
        // Returns true in every case, so the long press counts as handled even when the hit is not
        // an image and no dialog appears. Only plain image hits and image links open the dialog,
        // and for these getExtra gives the image URL.
        final WebView.HitTestResult result = mWebView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("保存图片到本地");
            dialog.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The URL is read when the user confirms, from the hit-test result
                            // captured at the long press.
                            pendingImageUrl = result.getExtra();
                            WebPermissions.requestStoragePermission(WebFragment.this);
                        }
                    });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.create().show();
        }
        return true;
    }

    /**
     * Shows the close button only while the top offset grows, for example from 100 to 140. An
     * equal or smaller offset hides it, which replaces the category rule applied in onViewCreated.
     */
    final void onScrollChanged(int l, int t, int oldl, int oldt) {
        ViewUtils2.setVisible(mCloseBtn, oldt < t);
    }

    /**
     * 同意下载
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void saveImage() {
        // Reached through WebPermissions only once write-storage permission is held; with no
        // pending URL it does nothing.
        if (!StringUtils.isEmpty(pendingImageUrl)) {
            ((WebContract.WebPresenter) presenter).save(pendingImageUrl);
        }
    }

    /**
     * The result is passed to WebPermissions, which acts only on its own request code and only
     * when every permission in the reply is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        WebPermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Stores the current page URL under "url" in the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a view (destroyed while the fragment lives on) there is no page to note.
        if (mWebView != null) {
            outState.putString("url", mWebView.getUrl());
        }
    }

    /**
     * Progress updates can arrive after unbind has set mWebPb to null, so the bar is updated only
     * while it is still bound.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            if (mWebPb != null) {
                mWebPb.setProgress(i);
            }
            super.onProgressChanged(webView, i);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Only logs the new orientation. Any exception from the base call or the checks is
            // caught and dropped.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 监听到横屏
                Log.v("Himi", "onConfigurationChanged_ORIENTATION_LANDSCAPE");
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 监听到竖屏
                Log.v("Himi", "onConfigurationChanged_ORIENTATION_PORTRAIT");
            }
        } catch (Exception ex) {
        }
    }

    @OnClick(R.id.close_btn)
    public void onViewClicked() {
        // The close button leaves the page through the hosting activity's navigator.
        getBaseActivity().navigator.back();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the WebView's pause state in step with the fragment's lifecycle.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView whenever the fragment resumes, matching the pause in onPause.
        mWebView.onResume();
    }
}
