/*
 * Closes the verification dialog when its cancel button is clicked.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 取消按钮的单击事件监听器
 */
final class VerifyCancelClickListener implements View.OnClickListener {

    final DialogVerify dialog;

    VerifyCancelClickListener(DialogVerify dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.negativeListener != null) {
            dialog.snText.getText().toString();
            dialog.keyEdit.getText().toString();
            DialogVerify.NegativeListener listener = dialog.negativeListener;
        }
        // Dismissal happens in every case, whether or not a negative listener is set.
        dialog.dismiss();
    }

}
