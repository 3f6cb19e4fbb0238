/*
 * Click listener for the special-action text; it goes through the static performSpecialClick
 * because the dialog's handler is private, and it can be built only through create.
 */
package com.dranetor.yeti.ui.base;

import android.view.View;

final class FriendSpecialClickListener implements View.OnClickListener {
    private final FriendOperationDialog dialog;

    private FriendSpecialClickListener(FriendOperationDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(FriendOperationDialog dialog) {
        return new FriendSpecialClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        FriendOperationDialog.performSpecialClick(dialog, v);
    }
}
