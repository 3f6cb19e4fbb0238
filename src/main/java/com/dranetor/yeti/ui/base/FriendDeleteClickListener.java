/*
 * Click listener that forwards each click on the delete button to its dialog's onDeleteClick; it
 * can be built only through create, since the constructor is private.
 */
package com.dranetor.yeti.ui.base;

import android.view.View;

final class FriendDeleteClickListener implements View.OnClickListener {
    private final FriendOperationDialog dialog;

    private FriendDeleteClickListener(FriendOperationDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(FriendOperationDialog dialog) {
        return new FriendDeleteClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onDeleteClick(v);
    }
}
