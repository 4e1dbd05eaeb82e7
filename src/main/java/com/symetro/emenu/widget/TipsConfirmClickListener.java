/*
 * Calls the tips dialog's positive listener on confirm. The listener must be set beforehand, and
 * the dialog is not dismissed here.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 确认按钮单击事件监听器
 */
final class TipsConfirmClickListener implements View.OnClickListener {

    final DialogTips dialog;

    TipsConfirmClickListener(DialogTips dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.positiveListener.onConfirm();
    }

}
