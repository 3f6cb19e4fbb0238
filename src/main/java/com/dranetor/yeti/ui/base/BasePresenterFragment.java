/*
 * Base fragment for a presenter-backed view. The subclass's createPresenter result is made in
 * onCreate, started on every onStart and destroyed in onDestroy after any progress dialog is
 * dismissed. BaseView2 is implemented by routing loading to one reused, non-cancelable
 * ProgressDialog and by showing messages, toasts and errors alike as MessageUtils toasts. Page
 * start and end go to TCAgent under the runtime class's simple name.
 */
package com.dranetor.yeti.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dranetor.yeti.BasePresenter2;
import com.dranetor.yeti.BaseView2;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.stacklibrary.StackFragment;
import com.tendcloud.tenddata.TCAgent;

public abstract class BasePresenterFragment<T extends BasePresenter2> extends StackFragment implements BaseView2 {

    /**
     * Taken from the runtime class, so each subclass reports under its own name.
     */
    private final String className = getClass().getSimpleName();

    protected T presenter;

    protected ProgressDialog progressDialog;

    protected abstract T createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = createPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();

        // createPresenter may return null, and start and destroy are then skipped. onStart runs
        // each time the fragment becomes visible, so start can be called more than once.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing would outlive the activity's window.
        dismissProgressDialog();

        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        TCAgent.onPageStart(getContext(), className);
    }

    @Override
    public void onPause() {
        super.onPause();

        TCAgent.onPageEnd(getContext(), className);
    }

    protected void showProgressDialog(int resourceId) {
        showProgressDialog(getString(resourceId));
    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is built on the first call and reused with a new message after that.
        // setCancelable(false) keeps the back key from closing it, so only dismissProgressDialog
        // does.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }

        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoading(String message) {
        showProgressDialog(message);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        MessageUtils.showToast(getActivity(), message);
    }

    @Override
    public void showToast(String message) {
        MessageUtils.showToast(getActivity(), message);
    }

    @Override
    public void showError(String message) {
        MessageUtils.showToast(getActivity(), message);
    }

    @Override
    public void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void postToView(Runnable runnable) {
        // Without a view, the runnable is dropped, also when the view is gone by the time it runs.
        if (getView() != null) {
            getView().post(() -> {
                if (getView() != null) {
                    runnable.run();
                }
            });
        }
    }
}
