/*
 * Calls ConsumeDetailStore.markCalled for the selected order item off the UI thread, with no wait
 * dialog. It then refreshes the order summary on success or shows a generic failure message.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.widget.DialogMessage;

final class StopOrderTask extends AsyncTask {
    final StopOrderCallback parent;

    StopOrderTask(StopOrderCallback callback) {
        this.parent = callback;
    }

    @Override
    protected final void onPreExecute() {}

    @Override
    protected final Object doInBackground(Object[] params) {
        // The selection is read from the adapter when the task runs, not captured when the
        // confirmation dialog was shown.
        com.symetro.emenu.model.OrderItem orderItem = parent.outer.activity.orderAdapter.getSelectedItem();
        return Boolean.valueOf(com.symetro.emenu.dao.ConsumeDetailStore.markCalled(orderItem.getConsumeListId(), orderItem.getConsumeDetailId()));
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            OrderListActivity.updateSummary(parent.outer.activity, null, null);
        } else {
            DialogMessage.showMessage(parent.outer.activity, parent.outer.activity.getString(R.string.lbl_operate_failure));
        }
    }
}
