/*
 * Sends the trimmed bill remark and the dialog itself to the remark dialog's callback, if one is
 * set. The dialog is not dismissed here.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class RemarkConfirmClickListener extends OnClickThresholdListener {

    final DialogAllBillRemark dialog;

    RemarkConfirmClickListener(DialogAllBillRemark dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onThresholdClick(View v) {
        String remark = dialog.remarkEdit.getText().toString().trim();
        if (dialog.callback != null) {
            // The dialog is passed along with the text, so the callback decides when to close it.
            dialog.callback.onUpdate(remark, dialog);
        }
        return false;
    }

}
