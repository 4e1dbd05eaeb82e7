/*
 * Calls the tips dialog's negative listener on cancel. The listener must be set before this button
 * is clicked, since it is called without a null check.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 取消按钮单击事件监听器
 */
final class TipsCancelClickListener implements View.OnClickListener {

    final DialogTips dialog;

    TipsCancelClickListener(DialogTips dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.negativeListener.onCancel();
    }

}
