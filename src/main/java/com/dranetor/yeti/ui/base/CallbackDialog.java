/*
 * AppCompatDialog that tells an optional DialogListener before it dismisses or cancels, so a
 * holder such as BaseDialogFragment hears of both before the base Dialog acts.
 */
package com.dranetor.yeti.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;

public class CallbackDialog extends AppCompatDialog {
    public interface DialogListener {
        void onDismiss();

        void onCancel();
    }

    public CallbackDialog(@NonNull Context context) {
        super(context);
    }

    public CallbackDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected CallbackDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Set after construction. While it is null, dismiss and cancel behave like the base dialog.
     */
    private DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The listener is told first, while the dialog is still showing, and super.dismiss runs
        // after it returns.
        if (listener != null) {
            listener.onDismiss();
        }

        super.dismiss();

    }

    @Override
    public void cancel() {
        // Dialog.cancel() also dismisses, so onCancel is followed by onDismiss.
        if (listener != null) {
            listener.onCancel();
        }

        super.cancel();
    }
}
