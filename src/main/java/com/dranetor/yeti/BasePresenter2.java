/*
 * Lifecycle contract a screen drives: start() on every start, destroy() once at the end.
 */
package com.dranetor.yeti;

/**
 * A presenter owned by a screen: started on every start of the screen, destroyed with it.
 */
public interface BasePresenter2 {
    void start();

    void destroy();
}
