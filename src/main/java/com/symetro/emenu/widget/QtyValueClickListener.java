/*
 * Opens a number picker for the temporary detail dialog's quantity field when that field is
 * clicked. Orders with status 4 are skipped. The picker starts from the field's current value, and
 * QtyPickedListener applies what is picked.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.std.R;

/**
 * 商品数量文本框，单击打开数量设置对话框事件监听器
 */
final class QtyValueClickListener extends OnClickThresholdListener {

    final DialogTemporaryDetail dialog;

    QtyValueClickListener(DialogTemporaryDetail dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onThresholdClick(View v) {
        switch (v.getId()) {
            case R.id.goods_detail_main_qty_value:
                if (dialog.order != null && dialog.order.getStatus() == 4) {
                    // 状态为4时不允许修改数量
                    break;
                }
                // If the field text cannot be parsed, the picker starts from 1.
                Float qty = Float.valueOf(1);
                try {
                    qty = Float.parseFloat(dialog.qtyText.getText().toString().trim());
                } catch (Exception ignored) {
                }
                // The local name hides the outer dialog field, which is why the detail dialog is
                // reached through this.dialog in these arguments.
                NumberPickerDialog dialog = new NumberPickerDialog(
                        this.dialog.context,
                        String.valueOf(qty),
                        this.dialog.extraPayable,
                        false
                );
                // The starting quantity is also passed to QtyPickedListener, where it seeds the
                // value before parsing.
                dialog.setListener(new QtyPickedListener(this, qty));
                break;
        }
        return true;
    }

}
