/*
 * Cancels the temporary goods dialog. It signals the listener with onDone, if one is set, and then
 * always dismisses the dialog.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 取消按钮单击事件监听器
 */
final class TemporaryCancelClickListener extends OnClickThresholdListener {

    final DialogTemporary dialog;

    TemporaryCancelClickListener(DialogTemporary dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onThresholdClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onDone();
        }
        dialog.dismiss();
        return true;
    }

}
