/*
 * Full-width dialog for entering a remark name for one user. show() fills the single-line field
 * with the user's current remark and loads the avatar, then attaches a RemarkEditorActionListener
 * if a listener is set. Pressing the keyboard's send action dismisses the dialog and either
 * submits the trimmed text or shows a toast when it is empty.
 */
package com.dranetor.yeti.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.util.MessageUtils;
import com.dranetor.yeti.util.StringUtils;
import com.dranetor.yeti.util.ViewUtils2;

public class RemarkDialog extends CallbackDialog {
    private RemarkListener listener;

    private User user;

    public RemarkDialog(@NonNull Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        setContentView(R.layout.dialog_yetime_add_remark);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
    }

    @Override
    public void show() {
        ImageView avatar = (ImageView) findViewById(R.id.user_avatar);
        EditText remarkEt = (EditText) findViewById(R.id.remark);
        // Single-line text plus the send IME action gives the keyboard a send key, which is the
        // action onRemarkEditorAction checks for.
        remarkEt.setImeOptions(EditorInfo.IME_ACTION_SEND);
        remarkEt.setInputType(InputType.TYPE_CLASS_TEXT);
        remarkEt.setSingleLine(true);

        // Without a user, the field keeps whatever text it had and no avatar loads; a submit then
        // passes the null user.
        if (user != null) {
            remarkEt.setText(user.getRemark());
            ViewUtils2.loadAvatar(getContext(), user.getAvatar_url(), avatar);
        }
        // The listener must be set before show(); if it is set later, the send key has no handler
        // until show() runs again.
        if (listener != null) {
            remarkEt.setOnEditorActionListener(RemarkEditorActionListener.create(this, remarkEt));
        }
        super.show();
    }

    final boolean onRemarkEditorAction(EditText editText, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            dismiss();

            // Trimmed before the check, so "  Ann " is submitted as "Ann".
            String remark = editText.getText().toString().trim();
            // The dialog is already dismissed in both branches, so an empty remark only produces a
            // toast and the user must reopen the dialog to retry.
            if (!StringUtils.isEmpty(remark)) {
                // listener was non-null when show() attached this handler.
                listener.onRemarkSubmit(editText, user, remark);
            } else {
                MessageUtils.showToast(getContext(), "备注名不能为空");
            }
            // Returns true for send, even on empty input, so the editor does no further handling;
            // any other action returns false.
            return true;
        }
        return false;
    }

    public interface RemarkListener {
        void onRemarkSubmit(View v, User user, String remark);
    }

    public static class RemarkDialogBuilder {
        private RemarkDialog dialog;

        public RemarkDialogBuilder(Context context) {
            dialog = new RemarkDialog(context);
        }

        public RemarkDialogBuilder setUser(User user) {
            this.dialog.user = user;
            return this;
        }

        public RemarkDialogBuilder setListener(RemarkListener listener) {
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
