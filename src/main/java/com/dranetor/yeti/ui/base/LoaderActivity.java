/*
 * Base activity over the library LoaderActivity with up navigation through onBackPressed, portrait
 * orientation, and TCAgent resume and pause reporting. It keeps a list of Retrofit calls from
 * addCall and one reused, non-cancelable ProgressDialog, and in onDestroy it dismisses the dialog
 * and cancels the calls. It also offers status bar helpers that make the status bar translucent on
 * API 19 and up and size a placeholder view to the status bar height.
 */
package com.dranetor.yeti.ui.base;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dranetor.yeti.R;
import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import retrofit2.Call;

public abstract class LoaderActivity<D> extends org.blankapp.app.LoaderActivity<D> {

    // Service
    protected final ApiService apiService = ApiClient.getApiService();

    private ArrayList<Call<?>> calls = new ArrayList<>();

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
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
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

    /**
     * Both are left empty, so this class adds no reaction to f() or a(Exception); a subclass that
     * needs one overrides them.
     */
    @Override
    public void f() {

    }

    @Override
    public void a(Exception e) {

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

    public void setStatusBarTransparent(boolean isTransparent) {
        setStatusBar(isTransparent, R.color.transparent_white);
    }

    public void setStatusBar(boolean isTransparent, @ColorRes int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // The translucent flag is added on API 19 and up whatever isTransparent is.
            // isTransparent only decides whether the status_bar view is resized and coloured.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if(isTransparent){
                // The layout must contain a view with id status_bar. RelativeLayout params are set
                // on it, so its parent is expected to be a RelativeLayout. Its height becomes
                // getStatusBarHeight(), which can be 0.
                View statusBarView = findViewById(R.id.status_bar);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
                statusBarView.setLayoutParams(layoutParams);
                statusBarView.setBackgroundColor(getResources().getColor(color));
            }
        }
    }

    public int getStatusBarHeight() {
        int height = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // The status bar height dimension is read by reflection: the field's value is a
                // resource id, turned into a string and parsed back to an int, then resolved to
                // pixels. Any exception is printed and 0 is returned, as it is below API 19.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                height = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }
}
