/*
 * Click listener that forwards each click on the add-remark button to its dialog's
 * onAddRemarkClick; it can be built only through create, since the constructor is private.
 */
package com.dranetor.yeti.ui.base;

import android.view.View;

final class FriendAddRemarkClickListener implements View.OnClickListener {
    private final FriendOperationDialog dialog;

    private FriendAddRemarkClickListener(FriendOperationDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(FriendOperationDialog dialog) {
        return new FriendAddRemarkClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onAddRemarkClick(v);
    }
}
