/*
 * Callbacks a presenter uses to drive its screen without touching Android views itself; postToView
 * lets work finished on other threads reach the screen on its own thread.
 */
package com.dranetor.yeti;

/**
 * What a presenter may ask of its screen: messages, a blocking progress dialog, closing, and
 * running code on the view's thread.
 */
public interface BaseView2 {
    void showProgressDialog(String message);

    void dismissProgressDialog();

    void showLoading(String message);

    void hideLoading();

    void showMessage(String message);

    void showToast(String message);

    void showError(String message);

    void closeActivity();

    void postToView(Runnable runnable);
}
