/*
 * Base dialog fragment that builds its dialog as a CallbackDialog without a title bar, registers
 * itself as that dialog's listener, injects views with ViewUtils once the fragment's view exists,
 * and cancels the Retrofit calls handed to addCall when the dialog is dismissed.
 */
package com.dranetor.yeti.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.view.Window;

import com.dranetor.yeti.api.ApiClient;
import com.dranetor.yeti.api.ApiService;

import org.blankapp.util.ViewUtils;

import java.util.ArrayList;

import retrofit2.Call;

public class BaseDialogFragment extends AppCompatDialogFragment implements CallbackDialog.DialogListener {
    // Service
    protected final ApiService apiService = ApiClient.getApiService();

    private ArrayList<Call<?>> calls = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewUtils.inject(this, view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CallbackDialog dialog = new CallbackDialog(getContext(), getTheme());
        dialog.setListener(this);
        // requestFeature has to run before the dialog's content is set, which is why it is called
        // here, before any content view exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Calls stay in the list after they are cancelled, and the isCanceled check skips them if
        // onDismiss runs again.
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

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
