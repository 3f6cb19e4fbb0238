/*
 * Full-width popup dialog offering three actions on one user: delete, add remark, and a special
 * action whose label is configurable. A FriendOperationBuilder creates the dialog and writes its
 * title, special text, user and listener fields directly. show() then copies the title and text
 * into the views and attaches one small listener object per button. Each click dismisses the
 * dialog and calls the matching listener method with the stored user.
 */
package com.dranetor.yeti.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.User;

public class FriendOperationDialog extends CallbackDialog {
    private FriendOperationListener listener;

    private User user;
    private String title;
    private String specialText;

    public FriendOperationDialog(@NonNull Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        setContentView(R.layout.dialog_friend_operation);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Makes the dialog as wide as the default display.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // The texts are read from the fields on each show(), so builder setters called after
        // show() take effect only on the next show().
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(title);

        TextView special = (TextView) findViewById(R.id.special);
        special.setText(specialText);
        // Each action closes the dialog first and then passes user to listener, if one is set.
        findViewById(R.id.delete).setOnClickListener(FriendDeleteClickListener.create(this));
        findViewById(R.id.add_remark).setOnClickListener(FriendAddRemarkClickListener.create(this));
        special.setOnClickListener(FriendSpecialClickListener.create(this));
        super.show();
    }

    /**
     * Package-private so the delete listener class in this package can call it; user is passed as
     * stored, which is null if setUser was never called.
     */
    final void onDeleteClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onDelete(view, user);
        }
    }

    final void onAddRemarkClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onAddRemark(view, user);
        }
    }

    private void onSpecialClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onSpecial(view, user);
        }
    }

    // Lets the click listener class reach the private handler.
    static void performSpecialClick(FriendOperationDialog dialog, View view) {
        dialog.onSpecialClick(view);
    }

    public interface FriendOperationListener {
        void onDelete(View v, User user);

        void onAddRemark(View v, User user);

        void onSpecial(View v, User user);
    }

    public static class FriendOperationBuilder {
        /**
         * The setters return this for chaining and write straight into the dialog's private
         * fields, which a nested class may access.
         */
        private FriendOperationDialog dialog;

        public FriendOperationBuilder(Context context) {
            dialog = new FriendOperationDialog(context);
        }

        public FriendOperationBuilder setSpecialText(String specialText) {
            this.dialog.specialText = specialText;
            return this;
        }

        public FriendOperationBuilder setTitle(String title) {
            this.dialog.title = title;
            return this;
        }

        public FriendOperationBuilder setUser(User user) {
            this.dialog.user = user;
            return this;
        }

        public User getUser() {
            return this.dialog.user;
        }

        public FriendOperationBuilder setListener(FriendOperationListener listener) {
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
