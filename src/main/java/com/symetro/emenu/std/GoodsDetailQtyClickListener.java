/*
 * Handles the minus and plus buttons beside the quantity field. It reads the shown quantity and
 * steps it by one using BigDecimal. It writes the result to the field with two decimals and to the
 * order item, creating the order item first if there is none.
 */
package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.dao.ConsumeDetailStore;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class GoodsDetailQtyClickListener implements View.OnClickListener {

    final GoodsDetailActivity activity;

    GoodsDetailQtyClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.orderItem == null){
            activity.orderItem = ConsumeDetailStore.createDetailFromItem(activity.goods);
        }

        switch(v.getId()){
            case R.id.goods_detail_main_qty_decrease_btn:
                //点击减少按钮
                String qtyStr = activity.qtyText.getText().toString().trim();

                // The field text must parse as a decimal number. Text such as an empty string
                // makes the BigDecimal constructor throw NumberFormatException.
                BigDecimal qty = new BigDecimal(qtyStr);

                BigDecimal sub = qty.subtract(BigDecimal.ONE);
                // Decreasing only goes ahead while the result stays above zero: 1.5 becomes 0.5,
                // but 1 would reach 0 and is left as it is.
                if(sub.compareTo(BigDecimal.ZERO) > 0){
                    // Dividing by one at scale 1 with HALF_UP rounds to one decimal. For example,
                    // 2.25 minus 1 is 1.25, which becomes 1.3.
                    qty = sub.divide(BigDecimal.ONE,1,RoundingMode.HALF_UP);

                    float qtyF = qty.floatValue();

                    activity.qtyText.setText(String.format("%.2f",qtyF));

                    activity.orderItem.setQty(qtyF);
                }

                break;
            case R.id.goods_detail_main_qty_increase_btn:
                //点击增加按钮
                qtyStr = activity.qtyText.getText().toString().trim();

                qty = new BigDecimal(qtyStr);

                // Increasing has no upper limit. For example, 2.00 becomes 3.0 and is shown as
                // 3.00.
                qty = qty.add(BigDecimal.ONE).divide(BigDecimal.ONE,1,RoundingMode.HALF_UP);

                float qtyF = qty.floatValue();
                activity.qtyText.setText(String.format("%.2f",qtyF));
                activity.orderItem.setQty(qtyF);
                break;
            default:
                break;

        }//switch
    }
}
