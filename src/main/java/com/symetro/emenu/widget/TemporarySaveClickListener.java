/*
 * Saves a temporary item from the temporary dialog. An empty name or price is ignored. Otherwise
 * the price is parsed as a double, the name and price go to the listener if one is set, and the
 * dialog closes.
 */
package com.symetro.emenu.widget;

import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.util.AppLogger;

/**
 * 保存按钮单击事件监听器
 */
final class TemporarySaveClickListener extends OnClickThresholdListener {

    final DialogTemporary dialog;

    TemporarySaveClickListener(DialogTemporary dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onThresholdClick(View v) {
        Double priceValue = Double.valueOf(0);
        String nameText = dialog.nameEdit.getText().toString().trim();
        String priceText = dialog.priceEdit.getText().toString();
        if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(priceText)) {
            return true;
        }
        try {
            // If parsing fails, the error is only logged and the dialog stays open, so the user
            // can correct the price.
            priceValue = Double.parseDouble(priceText);
            if (dialog.listener != null) {
                dialog.listener.onUpdate(nameText, priceValue);
            }
            dialog.dismiss();
        }
        catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        }
        return true;
    }

}
