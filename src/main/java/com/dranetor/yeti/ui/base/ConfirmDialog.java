/*
 * A two-button confirm dialog built by create and configured by chained setters; cancel only
 * dismisses, and confirm dismisses before calling any listener.
 */
package com.dranetor.yeti.ui.base;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dranetor.yeti.R;

/**
 * A question with cancel and confirm; confirm closes the dialog, then tells the listener.
 */
public class ConfirmDialog extends AppCompatDialog {
    private final TextView messageView;
    private ConfirmListener listener;

    private ConfirmDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        messageView = (TextView) findViewById(R.id.confirm_message);
        findViewById(R.id.confirm_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm_ok).setOnClickListener(v -> {
            // The dialog is already dismissed when the listener runs; with no listener set,
            // confirm only closes it.
            dismiss();
            if (listener != null) {
                // The view passed on is the confirm button.
                listener.onConfirm(v);
            }
        });
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    /**
     * Works before show, since the message view is found in the constructor.
     */
    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm(View view);
    }
}
