/*
 * Runs a begin or cancel-hold action for one order item off the UI thread, behind a wait dialog
 * that cannot be cancelled. doInBackground asks the activity's OrderRepository for a result code
 * when the item is on hold, and calls ConsumeDetailStore.clearCalled only when that code is 10.
 * onPostExecute then refreshes the order summary, or shows the message that TextFormatter gives
 * for the code.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

final class BeginOrderTask extends AsyncTask {
    final BeginOrderCallback parent;
     DialogWait waitDialog;
    /**
     * Starts at 10, so an item whose hold state is 0 goes straight to the local clearCalled step
     * without a server call.
     */
    int resultCode = 10;

    @Override
    protected final void onPreExecute() {
        this.waitDialog.setCancelable(false);
        this.waitDialog.setSingleContent(R.string.tips_waiting);
        this.waitDialog.show();
    }

    BeginOrderTask(BeginOrderCallback callback) {
        this.parent = callback;
        // The dialog is created in the constructor, so onPreExecute only has to configure and show
        // it.
        this.waitDialog = new DialogWait(parent.outer.activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // A non-zero hold state lets getPrintCount decide resultCode. Hold state 0 skips the
        // repository and keeps 10.
        if (parent.orderItem.getHoldState() != 0) {
            OrderRepository viewConfig = parent.outer.activity.viewConfig;
            String consumeListId = com.symetro.emenu.util.AppSettings.getConsumeListId();
            String tableId = com.symetro.emenu.util.AppSettings.tableId;
            String userName = com.symetro.emenu.util.AppSettings.userName;
            this.resultCode = viewConfig.getPrintCount(consumeListId, tableId, parent.orderItem.getBillItemNo(), parent.orderItem.getConsumeDetailId());
        } else {
            this.resultCode = 10;
        }
        // Any code other than 10 returns false without touching local data, and onPostExecute then
        // shows the text for that code.
        if (this.resultCode == 10) {
            return Boolean.valueOf(com.symetro.emenu.dao.ConsumeDetailStore.clearCalled(parent.orderItem.getConsumeListId(), parent.orderItem.getConsumeDetailId()));
        }
        return Boolean.FALSE.booleanValue();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String message;
        this.waitDialog.dismiss();
        // true refreshes the summary with null arguments; false maps resultCode to a message
        // through TextFormatter.
        if (((Boolean) result).booleanValue()) {
            OrderListActivity.updateSummary(parent.outer.activity, null, null);
        } else {
            message = TextFormatter.getOperateMessage(Integer.valueOf(this.resultCode), parent.outer.activity.getResources());
            DialogMessage.showMessage(parent.outer.activity, message);
        }
    }

}
