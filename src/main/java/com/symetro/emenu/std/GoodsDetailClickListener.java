/*
 * Sends clicks on the goods detail buttons, through the threshold click base, to the activity: the
 * demand chooser, ordering, going back, editing the quantity and viewing package parts. Goods
 * whose temporary flag is "1" are ordered through a temporary-item dialog, and
 * GoodsDetailOrderCallback applies that dialog's result. Other goods are submitted directly. The
 * quantity field opens a number picker, and GoodsDetailQtyPickerListener handles the value picked
 * there, reaching the activity through this listener.
 */
package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.widget.DialogTemporaryDetail;
import com.symetro.emenu.widget.NumberPickerDialog;
import com.symetro.emenu.widget.OnClickThresholdListener;

/**
 * 其他按钮单击事件
 *
 */
final class GoodsDetailClickListener extends OnClickThresholdListener {

    final GoodsDetailActivity activity;

    GoodsDetailClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onThresholdClick(View source) {

        switch (source.getId()) {
            case R.id.goods_detail_main_demand_btn:
                GoodsDetailActivity.showDemandChooser(activity);
                break;
            case R.id.goods_detail_main_order_btn:
                if(activity.goods.getTemporaryFlag().equals("1")){
                    DialogTemporaryDetail temp = new DialogTemporaryDetail(activity,activity.goods.getId(),activity.orderItem);
                    temp.setResultListener(new GoodsDetailOrderCallback(this));
                    temp.show();

                }else
                    activity.submitOrder();
                break;

            case R.id.goods_detail_main_back_btn:
                activity.refreshGallery();
                GoodsDetailActivity.finishCanceled(activity);
                break;

            case R.id.goods_detail_main_qty_value:

                // Items of type 4 keep their quantity, and the picker is not opened for them.
                if( activity.orderItem != null && activity.orderItem.getItemType() == 4 )
                    break;

                Float qty = Float.valueOf(1);

                // Text that does not parse, such as an empty field, falls back to a quantity of 1.
                try{
                    qty = Float.parseFloat(activity.qtyText.getText().toString().trim());
                } catch(Exception e){
                    qty = Float.valueOf(1);
                }

                NumberPickerDialog freeQtyPicker = new NumberPickerDialog(activity, String.valueOf(qty), activity.dataLoaded,false);
                freeQtyPicker.setListener(new GoodsDetailQtyPickerListener(this,qty));
                // Only the quantity case returns true; every other path reaches the false at the
                // end.
                return true;

            case R.id.goods_detail_main_component_detail:
                GoodsDetailActivity.showPackageAlter(activity);
                break;
            default:
                break;
        }

        return false;
    }

}
