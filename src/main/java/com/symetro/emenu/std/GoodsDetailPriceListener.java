/*
 * Runs when the goods definition changes. It stores the chosen demand ids, the extra price and the
 * demand text on the activity's order item, creating the item if needed. It then shows the
 * formatted demand names, or hides that view when there is nothing to show.
 */
package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.DemandDao;
import com.symetro.emenu.event.Callback;

//商品定义变化时回调刷新报价和可供属性
final class GoodsDetailPriceListener implements Callback {

    final GoodsDetailActivity activity;

	GoodsDetailPriceListener(GoodsDetailActivity activity) {
        this.activity = activity;
	}

    @Override
    public void onUpdate(Object... params) {
        // The parameters are expected to be the id string, a Float price and the demand text. A
        // null price fails when it is unboxed.
        String id = (String) params[0];
        float price = (Float) params[1] ;
        String demands = (String) params[2];

        // Nothing changes unless the id or the text is non-empty, so an empty result keeps the
        // previous demands.
        if(
                (id != null && !id.equals("")) ||
                        (demands != null && !demands.equals("")) ){

            if(activity.orderItem == null){
                activity.orderItem = ConsumeDetailStore.createDetailFromItem(activity.goods);
            }


            activity.orderItem.setDemandIds(id);
            activity.orderItem.setDemandPrice(price);
            activity.orderItem.setDemandText(demands);


            // The stored ids and text are joined, and the view is hidden only when the joined text
            // is blank after trimming.
            String par_required = activity.orderItem.getDemandIds() + activity.orderItem.getDemandText();

            if(par_required == null || par_required.trim().equals("")){
                activity.demandsText.setVisibility(View.GONE);
            }else{
                // The shown text is built by DemandDao from the goods id and the stored ids and
                // text.
                String enableStr = DemandDao.formatDemandNames(activity.goods.getId(),activity.orderItem.getDemandIds(),activity.orderItem.getDemandText());

                activity.demandsText.setText(enableStr);
                activity.demandsText.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onDone() {

    }


}
