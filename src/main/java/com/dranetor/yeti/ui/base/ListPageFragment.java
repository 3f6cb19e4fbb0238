/*
 * Base for linear list screens. It puts a vertical LinearLayoutManager on the list, attaches an
 * EndlessScrollListener, and pages data through the presenter. onRefresh resets page to 1 and asks
 * the presenter to refresh. When the listener nears the end it calls loadMore, which requests the
 * page after the last stored Pagination. onDataLoaded saves that Pagination, lets the listener
 * mark the last page, redraws the status views and re-enables the listener. The loading, empty and
 * error views are found in the layout when first needed, and each show method hides the others
 * first. Item clicks are forwarded to onItemClick.
 */
package com.dranetor.yeti.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.BaseView;
import com.dranetor.yeti.R;
import com.dranetor.yeti.api.Pagination;
import com.dranetor.yeti.util.NetworkUtils;

import org.blankapp.util.ViewUtils;

import java.util.List;

/**
 * base list fragment with a linear list
 *
 * @param <P>    presenter
 * @param <VH>   view holder
 * @param <Item> data item
 */
//MVP
public abstract class ListPageFragment<P extends BasePresenter, VH extends RecyclerView.ViewHolder, Item>
        extends BaseListFragment<P, VH, Item> implements BaseView<Item> {
    // a wrapper for endless scroll features
    protected EndlessScrollListener endlessListener;
    /**
     * Holds the Pagination from the latest onDataLoaded. It stays null until then, and
     * getPagination falls back to Pagination.getDefault().
     */
    protected Pagination pagination;

    protected boolean loadingMore = false;
    /**
     * Holds the page last requested: 1 after onRefresh, or the stored current page plus one after
     * loadMore.
     */
    protected int page = 1;

    private ProgressBar loadingView;
    private TextView loadingText;
    public TextView emptyView;
    public RelativeLayout emptyImageLayout;
    public TextView emptyImageText;
    public ImageView emptyImageView;
    private TextView errorView;
    private ImageButton retryButton;
    /**
     * Built on the first showProgressDialog call and reused afterwards.
     */
    protected ProgressDialog progressDialog3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The presenter is stopped before the base teardown, and only when one is set.
        if (presenter != null)
            presenter.stop();

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // first init set up of the recycler view
        setLayoutManager(new LinearLayoutManager(getActivity()));

        // The listener is created once and attached to each new view's list, following that
        // list's layout manager.
        if (endlessListener == null) {
            // The cast relies on the LinearLayoutManager set just above. A linear listener keeps a
            // threshold of 5. With 20 items, loading starts once the last visible position reaches
            // 16, because 16 + 5 > 20.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
            endlessListener = new EndlessScrollListener(linearLayoutManager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    ListPageFragment.this.loadMore(page, totalItemsCount);
                }
            };
        } else {
            // A reused listener keeps its page and end state and only follows the recreated list's
            // layout manager.
            endlessListener.layoutManager = getRecyclerView().getLayoutManager();
        }
        // Runs on each onViewCreated, so every new RecyclerView gets the listener.
        getRecyclerView().addOnScrollListener(endlessListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The status views belong to the destroyed layout; initViews looks them up in the next.
        loadingView = null;
        loadingText = null;
        emptyView = null;
        errorView = null;
        retryButton = null;
        emptyImageLayout = null;
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadingMore = false;
        // The fields are reset before the presenter runs, so getPage and isLoadingMore read 1 and
        // false while the refresh is pending.
        presenter.refresh();
    }

    // Requests the next page of data from the presenter
    protected void loadMore(int page, int totalItemsCount) {
        // The next page is taken from the stored Pagination, not from the listener's page
        // argument. If current_page was 2, page 3 is requested. Before any load, the default
        // Pagination is used.
        this.page = getPagination().getCurrent_page() + 1;
        loadingMore = true;
        presenter.loadPage(this.page);
    }

    @Override
    public void stopRefresh() {
        super.stopRefresh();
        // After the base stop, an empty list shows the empty text and a filled one hides all
        // status views. The adapter is redrawn either way.
        if (isEmpty()) {
            showEmpty();
        } else {
            hideStatusViews();
        }
        getAdapter().notifyDataSetChanged();
    }

    protected void reload() {
        // Marking the listener busy first stops scrolling from calling loadMore during the
        // refresh. onDataLoaded clears the flag.
        endlessListener.setLoading(true);
        stopRefresh();
        onRefresh();
    }

    public int getPage() {
        return page;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public Pagination getPagination() {
        if (pagination == null) {
            pagination = Pagination.getDefault();
        }
        return pagination;
    }

    @Override
    public void onDataLoaded(List<Item> items, Pagination pagination) {
        // Only the first delivered list is kept. Later calls leave this.items unchanged, and
        // stopRefresh redraws from it.
        if (this.items == null)
            this.items = items;

        this.pagination = pagination;
        // Loading stops once the page the server sent is its last.
        endlessListener.checkReachedEnd(pagination.getCurrent_page(), pagination.getLast_page());
        stopRefresh();
        // Re-enabled after the redraw, so the next scroll may load again. An end page set by
        // checkReachedEnd still blocks it.
        endlessListener.setLoading(false);
    }

    @Override
    public void setEndlessEnabled(boolean enabled) {
        // This needs onViewCreated to have run, since endlessListener is created there. Passing
        // false leaves the listener loading, so it never fires.
        this.endlessListener.setLoading(!enabled);
    }

    public boolean isFirstPage() {
        // True before any data arrives, or when the stored Pagination is on page 1.
        return pagination == null || pagination.getCurrent_page() == 1;
    }

    @Override
    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    public Item getItem(int position) {
        // Returns null when no list is stored. A position out of range still throws from List.get.
        return (items == null) ? null : items.get(position);
    }

    //Loading Views
    @Override
    public void showLoading() {
        // hideStatusViews binds the views through initViews before any of them are shown.
        hideStatusViews();
        if (loadingView != null)
            ViewUtils.show(loadingView, true);
        if (loadingText != null)
            ViewUtils.show(loadingText, true);
    }

    protected void showEmpty() {
        hideStatusViews();
        if (emptyView != null)
            ViewUtils.show(emptyView, true);
    }

    protected void setEmptyVisible(boolean visible) {
        // The same flag shows emptyImageLayout through ViewUtils.show and passes emptyView to
        // ViewUtils.hide. The image block is not part of hideStatusViews.
        hideStatusViews();
        if (emptyImageLayout != null)
            ViewUtils.show(emptyImageLayout, visible);
        if (emptyView != null)
            ViewUtils.hide(emptyView, visible);
    }

    @Override
    public void showError(String msg) {
        hideStatusViews();
        if (errorView != null) {
            ViewUtils.show(errorView, true);
            // A null or empty message gets the generic English text. A non-empty message is shown
            // unless the network check overrides it.
            if (!TextUtils.isEmpty(msg)) {
                errorView.setText(msg);
                // 如果网络不可用，错误信息即显示网络不可用
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    errorView.setText("世界上最痛苦的事情是没有网络");
                }
            } else {
                errorView.setText("an error occurred, please try again later");
            }
        }
        if (retryButton != null) {
            ViewUtils.show(retryButton, true);
            // Each call replaces the previous listener, and a tap re-runs onRefresh.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRetry(view);
                }
            });
        }
    }

    private void onRetry(View view) {
        this.onRefresh();
    }

    /**
     * Each view is looked up once per layout and cached; nothing happens while the fragment has
     * no view. The three empty-image views are bound together, keyed on the layout.
     */
    public void initViews() {
        View view = getView();
        if (null != view) {
            if (loadingView == null)
                loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
            if (loadingText == null)
                loadingText = ((TextView) view.findViewById(R.id.tv_loading));
            if (emptyView == null)
                emptyView = ((TextView) view.findViewById(R.id.tv_empty));
            if (errorView == null)
                errorView = (TextView) view.findViewById(R.id.tv_error);
            if (retryButton == null)
                retryButton = (ImageButton) view.findViewById(R.id.btn_retry);
            if(emptyImageLayout==null){
                emptyImageLayout = (RelativeLayout) view.findViewById(R.id.empty_image);
                emptyImageText = (TextView) view.findViewById(R.id.empty_image_text);
                emptyImageView = (ImageView) view.findViewById(R.id.empty_image_iv);
            }
        }
    }

    private void hideStatusViews() {
        // Binding first means a status change made right after the view exists still finds the
        // views. Without a view, nothing is hidden.
        initViews();
        if (loadingView != null)
            ViewUtils.hide(loadingView, true);
        if (loadingText != null) {
            ViewUtils.hide(loadingText, true);
        }
        if (emptyView != null)
            ViewUtils.hide(emptyView, true);
        if (errorView != null)
            ViewUtils.hide(errorView, true);
        if (retryButton != null)
            ViewUtils.hide(retryButton, true);
    }

    @Override
    protected void showProgressDialog(int resId) {
        // Resolves the string resource and forwards the text to the String overload.
        showProgressDialog(getString(resId));
    }

    @Override
    public void showProgressDialog(String msg) {
        if (progressDialog3 == null) {
            progressDialog3 = new ProgressDialog(getActivity());
        }
        progressDialog3.setMessage(msg);
        // The user cannot cancel it; dismissProgressDialog closes it.
        progressDialog3.setCancelable(false);
        progressDialog3.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing if no dialog was created or it is not showing.
        if (progressDialog3 != null && progressDialog3.isShowing()) {
            progressDialog3.dismiss();
        }
    }

    @Override
    protected int getRecyclerViewId() {
        // Both subclasses of this base list look up the list under the same id.
        return R.id.list;
    }

    /**
     * Override this method to handle the item click event.
     */
    protected void onItemClick(RecyclerView rv, View v, int position, long itemId) {
    }

    //Item Click Listener
    @Override
    public void bindItemViewHolder(final VH holder, final int pos) {
        // The listener keeps the pos given at bind time, and rebinding the holder installs a new
        // one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleItemClick(holder, pos, v);
            }
        });
        // The subclass fills in the content after the click listener is set.
        onBindItemViewHolder(holder, pos);
    }

    private void handleItemClick(final VH holder, final int pos, View v) {
        // Passes holder.itemView, the view the listener is on, together with the id for that
        // position.
        onItemClick(getRecyclerView(), holder.itemView, pos, getItemId(pos));
    }
}
