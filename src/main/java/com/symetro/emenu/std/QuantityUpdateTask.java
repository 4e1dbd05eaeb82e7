/*
 * Submits a changed amount for one order item in the background, behind a wait dialog. When the
 * store is open, the repository call depends on weightMode, and its result code decides whether
 * local data is written. When the store is closed, the repository is skipped and the local write
 * always happens. On success the task reloads the bill's detail list and totals, hands them to
 * updateSummary and dismisses the keyboard. Otherwise it shows the message for the result code.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

import java.util.List;

final class QuantityUpdateTask extends AsyncTask {
    final QuantityInputCallback parent;
     DialogWait waitDialog;
    List goodsList = null;
     ConsumeTotals summary = null;
    /**
     * Starts at 11, but doInBackground overwrites it on every path before it is read.
     */
    int resultCode = 11;

    @Override
    protected final void onPreExecute() {
        this.waitDialog.setCancelable(false);
        this.waitDialog.setSingleContent(R.string.tips_waiting);
        this.waitDialog.show();
    }

    QuantityUpdateTask(QuantityInputCallback callback) {
        this.parent = callback;
        this.waitDialog = new DialogWait(parent.activity);
    }

    @Override
    protected final Object doInBackground(Object[] numbers) {
        // The cast holds because QuantityInputCallback executes the task with a Float[].
        Float[] amounts = (Float[]) numbers;
        Boolean success = Boolean.FALSE;
        if (com.symetro.emenu.util.AppSettings.storeOpen) {
            if (this.parent.weightMode) {
                // The amount is sent as text with two decimals, so 1.5 becomes "1.50". In the
                // other mode the same text fills both amount arguments.
                this.resultCode = parent.activity.viewConfig.deleteOrder(com.symetro.emenu.util.AppSettings.getConsumeListId(), com.symetro.emenu.util.AppSettings.userName, parent.orderItem.getConsumeDetailId(), parent.orderItem.getBillItemNo(), String.format("%.2f", new Object[]{Float.valueOf(amounts[0])}));
            } else {
                this.resultCode = parent.activity.viewConfig.deleteOrderItem(com.symetro.emenu.util.AppSettings.getConsumeListId(), com.symetro.emenu.util.AppSettings.userName, parent.orderItem.getConsumeDetailId(), parent.orderItem.getBillItemNo(), String.format("%.2f", new Object[]{Float.valueOf(amounts[0])}), String.format("%.2f", new Object[]{Float.valueOf(amounts[0])}));
            }
        } else {
            this.resultCode = 10;
        }
        // Only code 10 leads to local writes; any other code returns false and leaves goodsList
        // and summary null.
        if (this.resultCode == 10) {
            success = true;
            if (this.parent.weightMode) {
                com.symetro.emenu.dao.ConsumeDetailStore.updateItemQuantity(com.symetro.emenu.util.AppSettings.getConsumeListId(), parent.orderItem.getConsumeDetailId(), amounts[0].floatValue(), com.symetro.emenu.util.AppSettings.curLanguage);
            } else {
                // In this mode the single entered amount is passed twice to
                // updateQuantityAndPrice.
                com.symetro.emenu.dao.ConsumeDetailStore.updateQuantityAndPrice(com.symetro.emenu.util.AppSettings.getConsumeListId(), parent.orderItem.getConsumeDetailId(), amounts[0].floatValue(), amounts[0].floatValue());
            }
            // The list and totals are loaded here, off the UI thread, so onPostExecute only has to
            // apply them.
            this.goodsList = com.symetro.emenu.dao.ConsumeDetailStore.listDetailsByList(com.symetro.emenu.util.AppSettings.getConsumeListId(), com.symetro.emenu.util.AppSettings.curLanguage);
            this.summary = com.symetro.emenu.dao.ConsumeDetailStore.getConsumeTotals(com.symetro.emenu.util.AppSettings.getConsumeListId());
        }
        return success;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String message;
        this.waitDialog.dismiss();
        if (((Boolean) result).booleanValue()) {
            OrderListActivity.updateSummary(parent.activity, this.goodsList, this.summary);
            // The keyboard is dismissed only on success, so a failed submit leaves it open for
            // another entry.
            this.parent.keyboard.dismissDialog();
            return;
        }
        message = com.symetro.emenu.util.TextFormatter.getOperateMessage(Integer.valueOf(this.resultCode), parent.activity.getResources());
        DialogMessage.showMessage(parent.activity, message);
    }

}
