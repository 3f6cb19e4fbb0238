/*
 * Base activity for a paged RecyclerView list built on the library ListActivity, adding page
 * tracking, an EndlessScrollListener attached once the content view is set, and loading, empty,
 * image-empty and error state views looked up from the window. A scroll calls onScrolled, which
 * sets currentPage one past the last received page and calls w(); a() restarts at page 1. f()
 * marks the listener busy, and setPagination frees it after passing on the last page. a(Exception)
 * shows an error or frees the listener. Retrofit calls given to addCall are cancelled in
 * onDestroy.
 */
package com.dranetor.yeti.ui.base;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;
import com.dranetor.yeti.api.Pagination;
import com.dranetor.yeti.util.NetworkUtils;
import com.tendcloud.tenddata.TCAgent;

import org.blankapp.util.ViewUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public abstract class ListActivity<VH extends RecyclerView.ViewHolder, Item, Result>
        extends org.blankapp.app.ListActivity<VH, Item, Result> {

    private final String className = getClass().getSimpleName();
    // Service
    protected final ApiService apiService = ApiClient.getApiService();
    // http
    protected final OkHttpClient httpClient = ApiClient.getHttpClient();

    /**
     * Grows with each addCall and is read only in onDestroy, which cancels any call not already
     * cancelled.
     */
    private ArrayList<Call<?>> calls = new ArrayList<>();

    // Loading
    protected boolean loadingMore = false;

    /**
     * Set to 1 by a(), and to the stored page plus one by onScrolled.
     */
    protected int currentPage = 1;

    protected Pagination pagination;

    /**
     * Created once in onContentChanged. f(), setPagination, a(Exception) and resetAndReload
     * dereference it, so they need the content view to be set first.
     */
    protected EndlessScrollListener scrollListener;

    // View
    private ProgressBar progressBar;
    private TextView loadingText;
    public TextView emptyView;
    private TextView errorText;
    private ImageButton retryButton;

    /**
     * emptyImageText and emptyImageView are looked up together with emptyImageLayout, and only
     * while the layout field is null.
     */
    public RelativeLayout emptyImageLayout;
    public TextView emptyImageText;
    public ImageView emptyImageView;

    /**
     * findViews looks this up, but neither hideAllStates nor any other state method here touches
     * it.
     */
    public RelativeLayout emptyRoot;

    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // The null check keeps a single listener when onContentChanged fires again. The cast
        // requires y()'s layout manager to be a LinearLayoutManager.
        if (scrollListener == null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) y().getLayoutManager();
            scrollListener = new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemCount) {
                    ListActivity.this.onScrolled(page, totalItemCount);
                }
            };

            y().addOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            // The home item is routed through onBackPressed, so any back-key override in a
            // subclass also applies to it.
            onBackPressed();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing would outlive the activity's window.
        dismissProgressDialog();

        for (Call<?> c : calls) {
            if (c != null && !c.isCanceled()) {
                c.cancel();
            }
        }
    }

    // 进度请求
    protected void addCall(Call<?> call) {
        calls.add(call);
    }

    // 重载
    @Override
    public void a() {
        // 设置load数据
        currentPage = 1;
        // Both fields are reset before w(), so anything reading getCurrentPage or isLoadingMore
        // during w() sees page 1 and not loading more.
        loadingMore = false;
        w();
    }


    // 滑动监听
    protected void onScrolled(int totalItemCount, int page) {
        // 服务端从1开始
        currentPage = getPagination().getCurrent_page() + 1;
        // The page is taken from the stored pagination rather than the listener's arguments: a
        // current_page of 2 gives a currentPage of 3.
        loadingMore = true;
        w();
    }

    @Override
    public void f() {
        // The full loading state is shown only when i() is true, meaning B() has size zero. A
        // load-more keeps the list visible.
        if (i()) {
            showLoading();
        }

        // The listener stays busy until setPagination receives a non-null page, or a load fails
        // while items are shown.
        scrollListener.setLoading(true);
    }

    @Override
    public void a(Exception e) {
        b();

        if (i()) {
            // UnknownHostException maps to the not-connected string, SocketTimeoutException to the
            // HTTP error string, and any other exception to its localized message. A null
            // exception leaves the message empty, so showError uses its fallback.
            String message = "";

            if (e != null) {
                e.printStackTrace();

                if (e instanceof UnknownHostException) {
                    message = getString(R.string.network_not_connected);
                }
                else if (e instanceof SocketTimeoutException) {
                    // 这里网络请求超时就报网络错误
                    message = getString(R.string.http_exception_error);
                }
                else {
                    message = e.getLocalizedMessage();
                }
            }

            showError(message);
        } else {
            // The items stay, and the listener is freed so the next scroll asks for the page again.
            scrollListener.setLoading(false);
        }
    }

    @Override
    public void b() {
        // Once the parent's b() returns, i() decides between showing the empty view and hiding
        // every state view, and then z() is told the data changed.
        super.b();

        if (i()) {
            showEmpty();
        }
        else {
            hideAllStates();
        }

        z().notifyDataSetChanged();
    }

    protected void resetAndReload() {
        // 重置
        setPagination((Pagination) null);
        // setPagination ignores null, so the stored pagination is kept. The listener is set busy
        // here so scrolling cannot start a load before a() restarts at page 1.
        scrollListener.setLoading(true);

        B().clear();
        b();

        // 开始load
        a();
    }

    //-----------action方法------------

    /**
     * 获取当前页
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 是否处于加载更多
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * 获得pagination数据
     */
    public Pagination getPagination() {
        // While nothing is stored, Pagination.getDefault() is cached in the field, so later
        // isFirstPage calls read the default's page.
        if (pagination == null) {
            pagination = Pagination.getDefault();
        }

        return pagination;
    }

    /**
     * 1，设置pagination
     * 2，设置load状态
     * 3，设置最后页
     */
    public void setPagination(Pagination pagination) {
        // A null page changes nothing: the field, the reached-end check and the busy flag all stay
        // as they were, so after f() the listener stays busy.
        if (pagination != null) {
            this.pagination = pagination;
            // checkReachedEnd gets last_page before setLoading(false), so the listener has the new
            // bound by the time it is freed.
            scrollListener.checkReachedEnd(pagination.getLast_page());
            scrollListener.setLoading(false);
        }
    }

    /**
     * 判断是不是第一页
     */
    public boolean isFirstPage() {
        return pagination == null || pagination.getCurrent_page() == 1;
    }

    @Override
    public boolean i() {
        return B().size() == 0;
    }

    public Item getItem(int position) {
        return B().get(position);
    }

    protected void showLoading() {
        hideAllStates();

        if (progressBar != null) {
            ViewUtils.show(progressBar, true);
        }

        if (loadingText != null) {
            ViewUtils.show(loadingText, true);
        }
    }

    protected void showEmpty() {
        hideAllStates();

        if (emptyView != null) {
            ViewUtils.show(emptyView, true);
        }
    }

    protected void showEmptyImage(boolean showText) {
        hideAllStates();

        if (emptyImageLayout != null) {
            ViewUtils.show(emptyImageLayout, showText);
        }
    }

    protected void showError(String message) {
        hideAllStates();

        if (errorText != null) {
            ViewUtils.show(errorText, true);
            // A non-empty message is shown, then replaced by a fixed text when NetworkUtils
            // reports no network. An empty or null message gets the English fallback and skips the
            // network check.
            if (!TextUtils.isEmpty(message)) {
                errorText.setText(message);
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    errorText.setText("世界上最痛苦的事情是没有网络");
                }
            } else {
                errorText.setText("an error occurred, please try again later");
            }
        }

        if (retryButton != null) {
            ViewUtils.show(retryButton, true);
            // Each call replaces the click listener. A click runs a(), which reloads from page 1.
            retryButton.setOnClickListener(view -> onRetryClicked(view));
        }
    }

    private void onRetryClicked(View view) {
        a();
    }

    public void findViews() {
        // Lookups use the window's decor view, and each field is filled only while it is null.
        // Missing views are searched for again on every hideAllStates call, and the state methods
        // skip them.
        View root = getWindow().getDecorView();

        if (root != null) {
            if (progressBar == null) {
                progressBar = (ProgressBar) root.findViewById(R.id.pb_loading);
            }

            if (loadingText == null) {
                loadingText = (TextView) root.findViewById(R.id.tv_loading);
            }

            if (emptyView == null) {
                emptyView = (TextView) root.findViewById(R.id.tv_empty);
            }

            if (errorText == null) {
                errorText = (TextView) root.findViewById(R.id.tv_error);
            }

            if (retryButton == null) {
                retryButton = (ImageButton) root.findViewById(R.id.btn_retry);
            }

            if (emptyImageLayout == null) {
                emptyImageLayout = (RelativeLayout) root.findViewById(R.id.empty_image);
                emptyImageText = (TextView) root.findViewById(R.id.empty_image_text);
                emptyImageView = (ImageView) root.findViewById(R.id.empty_image_iv);
            }

            if (emptyRoot == null) {
                emptyRoot = (RelativeLayout) root.findViewById(R.id.empty_root);
            }
        }
    }

    private void hideAllStates() {
        findViews();

        if (progressBar != null) {
            ViewUtils.hide(progressBar, true);
        }

        if (loadingText != null) {
            ViewUtils.hide(loadingText, true);
        }

        if (emptyView != null) {
            ViewUtils.hide(emptyView, true);
        }

        if (errorText != null) {
            ViewUtils.hide(errorText, true);
        }

        if (retryButton != null) {
            ViewUtils.hide(retryButton, true);
        }

        if (emptyImageLayout != null) {
            ViewUtils.hide(emptyImageLayout, true);
        }
    }

    protected void showProgressDialog(int resourceId) {
        showProgressDialog(getString(resourceId));
    }

    protected void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
