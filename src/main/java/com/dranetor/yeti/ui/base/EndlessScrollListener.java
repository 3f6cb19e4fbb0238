package com.dranetor.yeti.ui.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A RecyclerView endless scroll listener utility.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The starting page index
    private int startingPage = 0;

    // True once the last page has been reached
    private boolean reachedEnd = false;

    // Store a reference to the layout manager
    RecyclerView.LayoutManager layoutManager;

    // If the user specifies the type of layout manager they're using
    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Threshold is counted in items, so it is scaled by the span count to mean rows: 5 rows *
        // 2 spans = 10 items.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    // For Linear LayoutManager
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public EndlessScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Multiply the visible threshold by span count for staggered grid layouts
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Staggered layouts report one last-visible position per span; this returns the largest, or 0
     * for an empty array.
     */
    public int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i];
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView v, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the layout manager allocate the array, one entry per span.
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // Grid layouts also match here, since GridLayoutManager extends LinearLayoutManager.
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // The dataset shrank (e.g. after a refresh), so start over
        if (totalItemCount < this.previousTotal) {
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
        }

        // loading starts true, so nothing is requested until setLoading(false) is called after the
        // first data arrives.
        if (loading) {
            if (totalItemCount > previousTotal) {
                // The dataset grew while loading; remember the new count
                previousTotal = totalItemCount;
            }
        }

        // Example: 20 items, threshold 5, last visible position 16 gives 21 > 20, so a load fires.
        // The page is incremented before the call, so the first call gets startingPage + 1.
        // loading is set after it, so no repeat fires until setLoading(false).
        if (!loading && !reachedEnd && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void checkReachedEnd(int page, int lastPage) {
        // Follows the page the server sent, which a refresh sets back to 1. Recomputed on every
        // call; once true it blocks loads until a later call sets it false again.
        currentPage = page;
        reachedEnd = (currentPage >= lastPage);
    }
}
