/*
 * Handles the buttons of the order-list item popup. Each click first closes the detail popup, then
 * dispatches on the view id. Quantity opens a number picker, detail opens GoodsDetailActivity, and
 * stop and begin ask for confirmation in a DialogMessage whose callback starts a background task.
 * The remaining buttons delegate to static helpers on OrderListActivity. The selected item is
 * taken from the activity's adapter before the switch and handed to the quantity and begin
 * listeners, and every branch returns false.
 */
package com.symetro.emenu.std;

import android.content.Intent;
import android.view.View;

import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.NumberPickerDialog;
import com.symetro.emenu.widget.OnClickThresholdListener;

final class OrderItemClickListener extends OnClickThresholdListener {
    final OrderListActivity activity;

    OrderItemClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onThresholdClick(View v) {
        OrderListActivity.closePopup(activity, activity.detailPopup);
        com.symetro.emenu.model.OrderItem selectedItem = activity.orderAdapter.getSelectedItem();
        Intent intent;
        switch (v.getId()) {
            case R.id.order_list_main_item_qty_btn:
                // The original Float is kept so that the picker listener can fall back to it when
                // the entered text does not parse.
                Float originalQty = selectedItem.getQuantity();
                com.symetro.emenu.util.AppLogger.appendLog("数量：" + originalQty);
                com.symetro.emenu.util.AppLogger.appendLog("string value of:" + String.valueOf(originalQty));
                // The picker is seeded with the current quantity as text. Its result goes to
                // OrderQuantityPickerListener, which writes the new value to the store and
                // refreshes the summary.
                new NumberPickerDialog(activity, String.valueOf(originalQty), true, false).setListener(new OrderQuantityPickerListener(this, originalQty, selectedItem));
                return false;
            case R.id.order_list_main_item_detail_btn:
                // An empty string is sent when no item is selected.
                String consumeDetailId = "";
                if (activity.orderAdapter.getSelectedItem() != null) {
                    consumeDetailId = activity.orderAdapter.getSelectedItem().getConsumeDetailId();
                }
                intent = new Intent();
                intent.putExtra("single", true);
                intent.putExtra("fromOrder", true);
                intent.putExtra("waiter", activity.waiterCtrl);
                intent.putExtra("consumeDetailId", consumeDetailId);
                intent.setClass(activity, GoodsDetailActivity.class);
                // Request code 10 is the same one the goods openers in MainActivity use.
                activity.startActivityForResult(intent, 10);
                return false;
            case R.id.order_list_main_item_price_btn:
                // The price and weight buttons share showModifyKeyboard and differ only in the
                // boolean: false here, true for weight.
                OrderListActivity.showModifyKeyboard(activity, false);
                return false;
            case R.id.order_list_main_item_weight_btn:
                OrderListActivity.showModifyKeyboard(activity, true);
                return false;
            case R.id.order_list_main_item_served_btn:
                OrderListActivity.markServed(activity);
                return false;
            case R.id.order_list_main_item_stop_btn:
                DialogMessage messageDialog = new DialogMessage(activity, 1);
                messageDialog.setContent(activity.getString(R.string.tips_order_stop));
                // StopOrderCallback carries only this listener; its task reads the selected item
                // again from the adapter when it runs.
                messageDialog.setListener(new StopOrderCallback(this));
                messageDialog.show();
                return false;
            case R.id.order_list_main_item_begin_btn:
                DialogMessage dialog = new DialogMessage(activity, 1);
                // The prompt depends on hold state: non-zero shows the begin text, 0 shows the
                // cancel text. Both confirmations reach BeginOrderCallback with this same item.
                if (selectedItem.getHoldState() != 0) {
                    dialog.setContent(activity.getString(R.string.tips_order_begin));
                } else {
                    dialog.setContent(activity.getString(R.string.tips_order_begin_cancel));
                }
                dialog.setListener(new BeginOrderCallback(this, selectedItem));
                dialog.show();
                return false;
            case R.id.order_list_main_item_cancel_btn:
                OrderListActivity.deleteSelectedItem(activity);
                return false;
            case R.id.order_list_main_item_urge_btn:
                // Passes the current bill id, table and user from AppSettings together with the
                // item's detail id and bill item number.
                OrderListActivity.urgeItems(activity, com.symetro.emenu.util.AppSettings.getConsumeListId(), com.symetro.emenu.util.AppSettings.tableId, com.symetro.emenu.util.AppSettings.userName, selectedItem.getConsumeDetailId(), selectedItem.getBillItemNo());
                return false;
            case R.id.order_list_main_item_temporary_btn:
                OrderListActivity.editTemporaryItem(activity);
                return false;
            case R.id.order_list_main_item_gift_btn:
                OrderListActivity.giftGoods(activity);
                return false;
            default:
                return false;
        }
    }

}
