/*
 * Forwards each click on the dialog's right button through TitleDialog.performRightButtonClick,
 * since the handler it reaches is private; instances come only from create.
 */
package com.dranetor.yeti.ui.base;

import android.view.View;

final class TitleDialogClickListener implements View.OnClickListener {
    private final TitleDialog dialog;

    private TitleDialogClickListener(TitleDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(TitleDialog dialog) {
        return new TitleDialogClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        TitleDialog.performRightButtonClick(dialog, v);
    }
}
