/*
 * Settles the current bill in the background, behind a wait dialog. doInBackground loads the
 * bill's details and, when there are any, asks the OrderRepository for a result code using the
 * table, bill id and a settle label. Code 10 counts as settled. Code 12 also closes the table
 * locally with a new consume list id, a closed store flag and reset counters. Any other code
 * fails. onPostExecute shows the outcome; for 12 it also resets the customer, refreshes the header
 * and summary, and moves the activity's resultCode from 31 to 32.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

import java.util.List;

final class SettleOrderTask extends AsyncTask {
    final OrderListActivity activity;
     List pendingOrders;
     DialogWait waitDialog;
     /**
      * 11 is kept when the bill has no details, and doInBackground then treats it as a failure.
      */
     int resultCode = 11;

    SettleOrderTask(OrderListActivity activity) {
        this.activity = activity;
        this.waitDialog = new DialogWait(activity);
    }

    @Override
    protected final void onPreExecute() {
        waitDialog.setCancelable(false);
        waitDialog.setSingleContent(R.string.tips_waiting);
        waitDialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        this.pendingOrders = com.symetro.emenu.dao.ConsumeDetailStore.listDetailsByList(com.symetro.emenu.util.AppSettings.getConsumeListId(), com.symetro.emenu.util.AppSettings.curLanguage);
        // A null or empty list skips the repository call, so resultCode stays 11 and the task
        // returns false.
        if (this.pendingOrders != null && !this.pendingOrders.isEmpty()) {
            OrderRepository orderService = activity.viewConfig;
            String tableId = com.symetro.emenu.util.AppSettings.tableId;
            String consumeListId = com.symetro.emenu.util.AppSettings.getConsumeListId();
            // The settle label is a localized resource string, read through the activity.
            String settleTag = activity.getString(R.string.service_add_settle);
            List orders = this.pendingOrders;
            this.resultCode = orderService.countOrderRows(tableId, consumeListId, settleTag);
        }
        if (this.resultCode == 10) {
            return Boolean.TRUE.booleanValue();
        } else if (this.resultCode != 12) {
            return Boolean.FALSE.booleanValue();
        } else {
            // On code 12, setTable is given two empty strings and a new consume list id, the
            // closed state is saved, and the counters are reset.
            AppSettings.setTable("", "", com.symetro.emenu.dao.ConsumeDetailStore.newConsumeListId());
            AppSettings.storeOpen = false;
            AppSettings.saveOpenState();
            com.symetro.emenu.dao.ConsumeDetailStore.resetCounters();
            return Boolean.TRUE.booleanValue();
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        String message = null;
        this.waitDialog.dismiss();
        if (((Boolean) result).booleanValue()) {
            if (this.resultCode == 10) {
                message = activity.getString(R.string.lbl_operate_success_settle);
            } else if (this.resultCode == 12) {
                // On the UI thread the same table reset runs again, followed by the customer reset
                // and the header and summary refresh.
                com.symetro.emenu.util.AppSettings.setTable("", "", com.symetro.emenu.dao.ConsumeDetailStore.newConsumeListId());
                com.symetro.emenu.util.AppSettings.storeOpen = false;
                com.symetro.emenu.util.AppSettings.saveOpenState();
                com.symetro.emenu.util.AppSettings.setCustomer(4, "", "");
                com.symetro.emenu.dao.ConsumeDetailStore.resetCounters();
                activity.refreshHeader();
                OrderListActivity.updateSummary(activity, null, null);
                // Only 31 is replaced by 32, and only after a code-12 settle; other activity
                // result values stay as they are.
                if (activity.resultCode == 31) {
                    activity.resultCode = 32;
                }
                message = activity.getString(R.string.lbl_operate_success);
            }
        } else {
            // For any code other than 10 or 12, including 11 from an empty bill, TextFormatter
            // supplies the shown text.
            message = com.symetro.emenu.util.TextFormatter.getOperateMessage(Integer.valueOf(this.resultCode), activity.getResources());
        }
        DialogMessage.showMessage(activity, message);
    }

}
