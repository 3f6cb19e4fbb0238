/*
 * Base activity for a paged RecyclerView screen built on the library GridActivity, with loading,
 * empty and error state views looked up from the window. After the content view is set, one
 * EndlessScrollListener is attached. A scroll calls onScrolled, which moves currentPage one past
 * the last received page and calls w(), while a() restarts from page 1. f() marks the listener
 * busy, setPagination frees it, and a(Exception) either shows an error or frees it. Retrofit calls
 * given to addCall are cancelled in onDestroy.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;
import com.dranetor.yeti.api.Pagination;
import com.tendcloud.tenddata.TCAgent;

import org.blankapp.util.ViewUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;

public abstract class GridActivity<VH extends RecyclerView.ViewHolder, Item, Result>
        extends org.blankapp.app.GridActivity<VH, Item, Result> {

    private final String className = getClass().getSimpleName();
    // Service
    protected final ApiService apiService = ApiClient.getApiService();

    /**
     * Filled through addCall; onDestroy cancels any call not yet cancelled.
     */
    private ArrayList<Call<?>> calls = new ArrayList<>();

    // Loading
    protected boolean loadingMore = false;

    /**
     * currentPage and loadingMore are set together: a() sets them to 1 and false, and onScrolled
     * sets them to the last page plus one and true.
     */
    protected int currentPage = 1;

    /**
     * Null until setPagination stores one; getPagination substitutes Pagination.getDefault() while
     * it is null.
     */
    protected Pagination pagination;

    /**
     * Created once in onContentChanged. f(), setPagination, a(Exception) and resetAndReload
     * dereference it, so they need the content view to be set first.
     */
    protected EndlessScrollListener scrollListener;

    // View
    private ProgressBar progressBar;
    private TextView loadingText;
    private TextView emptyText;
    private TextView errorText;
    private ImageButton retryButton;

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

        // onContentChanged runs again whenever the content view is replaced, and the null check
        // keeps a single listener attached. The cast requires y()'s layout manager to be a
        // LinearLayoutManager.
        if (scrollListener == null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) y().getLayoutManager();
            scrollListener = new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int page,int totalItemCount) {
                    GridActivity.this.onScrolled(page, totalItemCount);
                }
            };

            y().addOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            finish();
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
        // The next page comes from the stored pagination, not from the listener's arguments. For
        // example, current_page 3 gives a currentPage of 4. Before any page is stored,
        // getPagination falls back to Pagination.getDefault().
        loadingMore = true;
        w();
    }

    @Override
    public void f() {
        // The loading state replaces the screen only when i() is true, that is when B() has size
        // zero. With items shown, the list stays visible.
        if (i()) {
            showLoading();
        }

        // Marks the scroll listener busy. setPagination clears the flag once a page arrives, and a
        // failure clears it while items are shown.
        scrollListener.setLoading(true);
    }

    @Override
    public void a(Exception e) {
        // b() runs first so the list and state views match the current items before the error
        // branch is chosen.
        b();

        // The error is shown only when there are no items. With items present, the list stays as
        // it is.
        if (i()) {
            // An UnknownHostException gives the not-connected string, a timeout gives the HTTP
            // error string, and any other exception gives its localized message. A null exception
            // leaves the message empty, so showError uses its fallback text.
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
        // After the parent's b(), the state views follow i(): the empty view shows when B() is
        // empty, otherwise every state view is hidden, and then z() is notified of a data change.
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
        setPagination(null);
        // setPagination(null) freed the listener, so it is marked busy again, which stops a scroll
        // from starting a load between clearing and the reload from a().
        scrollListener.setLoading(true);

        B().clear();
        b();

        // 开始load
        a();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public Pagination getPagination() {
        // Null is replaced by the default and cached in the field, so callers such as onScrolled
        // never get null, and isFirstPage then reads the default's page.
        if (pagination == null) {
            pagination = Pagination.getDefault();
        }

        return pagination;
    }

    public void setPagination(Pagination pagination) {
        // Null is accepted here: it clears the stored page and still frees the listener.
        this.pagination = pagination;
        scrollListener.setLoading(false);
    }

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

        if (emptyText != null) {
            ViewUtils.show(emptyText, true);
        }
    }

    protected void showError(String message) {
        hideAllStates();

        if (errorText != null) {
            ViewUtils.show(errorText, true);
            if (!TextUtils.isEmpty(message)) {
                errorText.setText(message);
            } else {
                errorText.setText("an error occurred, please try again later");
            }

        }

        if (retryButton != null) {
            ViewUtils.show(retryButton, true);
            // Each showError call replaces the previous click listener. A click runs a(), which
            // reloads from page 1.
            retryButton.setOnClickListener(view -> onRetryClicked(view));
        }
    }

    private void onRetryClicked(View view) {
        a();
    }

    public void findViews() {
        // Views are searched for in the whole window, and each field is filled only while it is
        // null. A view missing from the layout is searched for again on every call, and the state
        // methods skip it.
        View root = getWindow().getDecorView();

        if (root != null) {
            if (progressBar == null) {
                progressBar = (ProgressBar) root.findViewById(R.id.pb_loading);
            }

            if (loadingText == null) {
                loadingText = (TextView) root.findViewById(R.id.tv_loading);
            }

            if (emptyText == null) {
                emptyText = (TextView) root.findViewById(R.id.tv_empty);
            }

            if (errorText == null) {
                errorText = (TextView) root.findViewById(R.id.tv_error);
            }

            if (retryButton == null) {
                retryButton = (ImageButton) root.findViewById(R.id.btn_retry);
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

        if (emptyText != null) {
            ViewUtils.hide(emptyText, true);
        }

        if (errorText != null) {
            ViewUtils.hide(errorText, true);
        }

        if (retryButton != null) {
            ViewUtils.hide(retryButton, true);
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
