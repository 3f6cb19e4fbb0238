/*
 * Base for a fragment that shows rows in a RecyclerView, optionally inside a pull-to-refresh
 * layout. onViewCreated looks up both views, sends the pull gesture to the abstract onRefresh, and
 * attaches the fragment's own adapter. That adapter forwards holder creation and binding to
 * abstract methods, and forwards count, id and view type to overridable fragment methods. The row
 * count comes from items, so a subclass fills that list and the adapter reads it whenever
 * RecyclerView asks.
 */
package com.dranetor.yeti.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dranetor.yeti.BasePresenter;
import com.dranetor.yeti.R;

import java.util.List;

import org.blankapp.widget.PullToRefreshLayout;

/**
 * Base class of fragments which show a list.
 */
public abstract class BaseListFragment<P extends BasePresenter, VH extends RecyclerView.ViewHolder, Item>
        extends BasePresenterFragment<P> {
    protected PullToRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Null and empty both mean no rows: getItemCount() returns 0 and isEmpty() returns true.
     */
    protected List<Item> items;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        // The refresh layout is optional: a layout without pull_to_refresh leaves refreshLayout
        // null, turns pull-to-refresh off, and makes getRefreshLayout return null.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(refreshListener);
        }
        // getRecyclerViewId must name a RecyclerView inside this view; if nothing is found,
        // setAdapter on the next line throws a NullPointerException.
        recyclerView = (RecyclerView) view.findViewById(getRecyclerViewId());
        recyclerView.setAdapter(adapter);
    }

    protected PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Ends the refresh spinner; does nothing when the layout has no refresh view.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * A pull on the refresh layout is passed to onRefresh().
     */
    protected SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            BaseListFragment.this.onRefresh();
        }
    };

    public abstract void onRefresh();

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected abstract int getRecyclerViewId();

    /**
     * Needs onViewCreated to have run first, since recyclerView is null until then.
     */
    protected void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }


    /**
     * Every adapter call is forwarded to the fragment, so subclasses override the fragment's
     * methods rather than the adapter's.
     */
    protected RecyclerView.Adapter<VH> adapter = new RecyclerView.Adapter<VH>() {
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return BaseListFragment.this.getItemCount();
        }

        @Override
        public long getItemId(int position) {
            return BaseListFragment.this.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return BaseListFragment.this.getItemViewType(position);
        }

    };

    public RecyclerView.Adapter<VH> getAdapter() {
        return adapter;
    }

    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(VH holder, int position);

    /**
     * Fills a row with its data; bindItemViewHolder calls it for every row.
     */
    public void onBindItemViewHolder(VH holder, int position) {
    }

    public int getItemCount() {
        return items != null ?
                items.size() :
                0;
    }

    /**
     * Returns 0 for every row unless overridden.
     */
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * One view type, 0, for every row; it reaches createItemViewHolder as viewType.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Reads items directly rather than calling getItemCount, so a subclass that overrides the
     * count, for example to add a header row, still gets true here for a null or empty list.
     */
    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }
}
