/*
 * Full-width dialog showing a title and one right-hand button. A TitleDialogBuilder sets the
 * title, an optional Broadcast and a listener. show() copies the title into the view and attaches
 * a TitleDialogClickListener; a click dismisses the dialog and then calls the listener with the
 * clicked view.
 */
package com.dranetor.yeti.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.Broadcast;

public class TitleDialog extends CallbackDialog {
    private TitleDialogListener listener;

    /**
     * Held for the builder's getBroadcast; show() and the click path don't read it, and the
     * listener's onClick receives only the view.
     */
    private Broadcast broadcast;
    private String title;

    public TitleDialog(@NonNull Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        setContentView(R.layout.dialog_yetime);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // Reads title at show time, so setTitle() must come before show().
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(title);

        // A new listener object is attached on every show(), replacing any earlier one.
        findViewById(R.id.right_btn).setOnClickListener(TitleDialogClickListener.create(this));
        super.show();
    }

    private void onRightButtonClick(View v) {
        // Dismisses before notifying, so the listener runs with the dialog already closed; with no
        // listener, the button only closes it.
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    // Lets the click listener class reach the private handler.
    static void performRightButtonClick(TitleDialog dialog, View view) {
        dialog.onRightButtonClick(view);
    }

    public interface TitleDialogListener {
        void onClick(View v);
    }

    public static class TitleDialogBuilder {
        private TitleDialog dialog;

        public TitleDialogBuilder(Context context) {
            dialog = new TitleDialog(context);
        }

        public TitleDialogBuilder setTitle(String title) {
            this.dialog.title = title;
            return this;
        }

        public TitleDialogBuilder setBroadcast(Broadcast broadcast) {
            this.dialog.broadcast = broadcast;
            return this;
        }

        public Broadcast getBroadcast() {
            return this.dialog.broadcast;
        }

        public TitleDialogBuilder setListener(TitleDialogListener listener) {
            this.dialog.listener = listener;
            return this;
        }

        public void show() {
            this.dialog.show();
        }

        public void dismiss() {
            this.dialog.dismiss();
        }
    }
}
