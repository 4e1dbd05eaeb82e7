/*
 * Passes the verification dialog's key text, as typed and untrimmed, to the positive listener's
 * onVerify. The dialog does not close here.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 确认按钮的单击事件监听器
 */
final class VerifyConfirmClickListener implements View.OnClickListener {

    final DialogVerify dialog;

    VerifyConfirmClickListener(DialogVerify dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // With no positive listener set, the click does nothing.
        if (dialog.positiveListener != null) {
            dialog.snText.getText().toString();
            String key = dialog.keyEdit.getText().toString();
            dialog.positiveListener.onVerify(key);
        }
    }

}
