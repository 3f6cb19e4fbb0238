/*
 * Editor action listener that keeps a dialog and its remark field and forwards each editor action
 * to the dialog's onRemarkEditorAction, whose return value tells the editor whether the action was
 * consumed. The field is passed separately from v, the view that raised the event.
 */
package com.dranetor.yeti.ui.base;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

final class RemarkEditorActionListener implements TextView.OnEditorActionListener {

    private final RemarkDialog dialog;
    private final EditText editText;

    private RemarkEditorActionListener(RemarkDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    public static TextView.OnEditorActionListener create(RemarkDialog dialog, EditText editText) {
        return new RemarkEditorActionListener(dialog, editText);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return dialog.onRemarkEditorAction(editText, v, actionId, event);
    }
}
