/*
 * Interface of list presenters: adds paging and stopping to the start/destroy lifecycle of
 * BasePresenter2.
 */
package com.dranetor.yeti;

/**
 * A presenter of a paged list: refresh reloads from page 1, loadPage loads one more page, stop
 * ends the loads under way.
 */
public interface BasePresenter extends BasePresenter2 {
    void stop();

    void refresh();

    void loadPage(int page);
}
