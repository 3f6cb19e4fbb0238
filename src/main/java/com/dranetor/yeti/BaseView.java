/*
 * Screen contract for paged lists: on top of BaseView2, it receives each loaded page with its
 * paging meta and turns endless loading on and off.
 */
package com.dranetor.yeti;

import com.dranetor.yeti.api.Pagination;

import java.util.List;

/**
 * A screen that shows a paged list of T.
 */
public interface BaseView<T> extends BaseView2 {
    void onDataLoaded(List<T> items, Pagination pagination);

    void setEndlessEnabled(boolean enabled);

    void showLoading();
}
