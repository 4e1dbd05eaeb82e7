/*
 * Saves the temporary detail dialog. It reads name, price and quantity, parses the numbers, and
 * sends them to the result listener with the demand text, extra price, custom demand, demand
 * summary and selected size. The dialog then closes. If no listener is set, or any of the three
 * fields is empty, nothing happens. A parse failure shows a failure message about the price
 * format.
 */
package com.symetro.emenu.widget;

import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.std.R;

/**
 * 临时商品保存按钮单击事件监听器
 */
final class TemporaryDetailSaveListener implements View.OnClickListener {

    final DialogTemporaryDetail dialog;

    TemporaryDetailSaveListener(DialogTemporaryDetail dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.resultListener == null) {
            return;
        }
        Float price = Float.valueOf(0);
        Float qty = Float.valueOf(0);
        String nameText = dialog.nameEdit.getText().toString().trim();
        String priceText = dialog.priceEdit.getText().toString();
        String qtyText = dialog.qtyText.getText().toString();
        // Only the name is trimmed, so a price of only spaces passes this check and fails later in
        // parsing.
        if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(priceText) || TextUtils.isEmpty(qtyText)) {
            return;
        }
        try {
            price = Float.parseFloat(priceText);
            qty = Float.parseFloat(qtyText);
            String demandContent = DialogTemporaryDetail.buildDemandText(dialog);
            // The summary is copied to the dialog before the call, so it holds the shown demand
            // text when the listener runs.
            dialog.demandSummary = dialog.demandContentText.getText().toString();
            dialog.resultListener.onUpdate(
                    (nameText == null) ? "" : nameText,
                    price,
                    qty,
                    (demandContent == null) ? "" : demandContent,
                    dialog.extraPrice,
                    dialog.customDemandEdit.getText().toString().trim(),
                    (dialog.demandSummary == null) ? "" : dialog.demandSummary,
                    dialog.selectedSize
            );
            // This is reached only when parsing and the listener call succeed. After any exception
            // the dialog stays open.
            dialog.dismiss();
        }
        catch (Exception e) {
            // Any exception ends up here, including a failed quantity parse or an error from the
            // listener, yet the message always names the price format.
            DialogMessage dialog = DialogMessage.createFailure(this.dialog.context);
            dialog.setContent(this.dialog.context.getString(R.string.lbl_operate_failure_price_format));
            dialog.show();
        }
    }

}
