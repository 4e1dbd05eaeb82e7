/*
 * Reacts to a radio button in the size group being checked by copying the chosen size option's id
 * into the activity's order item and showing that option's price and VIP price. It works on the
 * activity's fields directly and creates the order item the first time one is needed.
 */
package com.symetro.emenu.std;

import android.widget.RadioGroup;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.model.SizeOption;

/**
 * 单选框组事件监听
 *
 */
final class GoodsDetailCheckListener implements RadioGroup.OnCheckedChangeListener {

    final GoodsDetailActivity activity;

    GoodsDetailCheckListener(GoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checked) {
        // An item opened from an order whose submit state is not 0 is left as it is.
        if(activity.fromOrder && activity.orderItem != null && activity.orderItem.getSubmitState() != 0) return;

        if(activity.orderItem == null){
            activity.orderItem = ConsumeDetailStore.createDetailFromItem(activity.goods);
        }

        // The checked value is used as an index into demands, and values outside the list are
        // ignored. For example, 3 with two options does nothing.
        if(activity.demands != null && checked >= 0 && activity.demands.size() > checked ){
            activity.orderItem.setSizeId(((SizeOption) activity.demands.get(checked)).getId());
            activity.priceText.setText(String.format("%.2f",((SizeOption) activity.demands.get(checked)).getPrice()));
            activity.vipPriceText.setText(String.format("%.2f",((SizeOption) activity.demands.get(checked)).getVipPrice()));
        }
    }
}
