/*
 * Base fragment for data screens: it shares one ApiService from ApiClient, reports page start and
 * end to TCAgent on resume and pause, and cancels the Calls registered through addCall when it is
 * destroyed. Subclasses register each request they start with addCall so that teardown can reach
 * it. The fragment also keeps one ProgressDialog that is created on first show and reused. The
 * load start and load failure callbacks do nothing here.
 */
package com.dranetor.yeti.ui.base;

import android.app.ProgressDialog;

import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;
import com.tendcloud.tenddata.TCAgent;

import org.blankapp.app.DataFragment;

import java.util.ArrayList;

import retrofit2.Call;

public abstract class ApiFragment<D> extends DataFragment<D> {
    protected final ApiService api = ApiClient.getApiService();
    private ArrayList<Call<?>> pendingCalls = new ArrayList<>();

    /**
     * Read from the runtime subclass, so each concrete screen reports under its own class name.
     */
    private final String pageName = this.getClass().getSimpleName();

    protected ProgressDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(this.getContext(), pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this.getContext(), pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls are never removed from the list, so this loop also visits requests that already
        // finished. Null entries and calls already cancelled are skipped.
        for (final Call<?> call : pendingCalls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    protected void addCall(Call<?> call) {
        pendingCalls.add(call);
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFailed(Exception e) {
    }

    protected void showProgressById(int resId) {
        showProgress(getString(resId));
    }

    protected void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        // The user cannot dismiss it; dismissProgress closes it, and does nothing if no dialog
        // exists or it is hidden.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
