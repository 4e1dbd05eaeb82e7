/*
 * Steps the temporary detail dialog's quantity up or down by one, keeping the text field and the
 * order detail in step. The order detail is created from the product first if missing. The current
 * text is parsed as a BigDecimal, so it must hold a plain decimal number. Each result is rounded
 * HALF_UP to one decimal before being shown as "%.1f" and stored.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.std.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 临时商品详情对话框，商品数量加减按钮单击事件监听器
 */
final class QtyStepClickListener implements View.OnClickListener {

    final DialogTemporaryDetail dialog;

    QtyStepClickListener(DialogTemporaryDetail dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // This runs before the id check, so any click through this listener creates the order
        // detail.
        if (dialog.order == null) {
            dialog.order = ConsumeDetailStore.createDetailFromItem(dialog.product);
        }
        switch (v.getId()) {
            case R.id.goods_detail_main_qty_increase_btn:
                String qtyText = dialog.qtyText.getText().toString().trim();
                BigDecimal addResult = new BigDecimal(qtyText);
                addResult = addResult.add(BigDecimal.ONE);
                // Dividing by ONE at scale 1 only fixes the scale. For example, "2.0" plus one
                // gives 3.0, stored as 3.0f and shown as "3.0".
                Float qtyNew = addResult.divide(BigDecimal.ONE, 1, RoundingMode.HALF_UP).floatValue();
                dialog.qtyText.setText(String.format("%.1f", qtyNew));
                dialog.order.setQuantity(qtyNew);
                break;
            case R.id.goods_detail_main_qty_decrease_btn:
                qtyText = dialog.qtyText.getText().toString().trim();
                BigDecimal subtractResult = new BigDecimal(qtyText);
                subtractResult = subtractResult.subtract(BigDecimal.ONE);
                // A decrease that would reach zero or less is ignored. For example, "1.0" stays
                // 1.0, while "1.5" becomes 0.5.
                if (subtractResult.compareTo(BigDecimal.ZERO) > 0) {
                    qtyNew = subtractResult.divide(BigDecimal.ONE, 1, RoundingMode.HALF_UP).floatValue();
                    dialog.qtyText.setText(String.format("%.1f", qtyNew));
                    dialog.order.setQuantity(qtyNew);
                }
                break;
        }
    }

}
