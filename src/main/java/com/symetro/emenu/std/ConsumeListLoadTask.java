/*
 * Loads the detail items of one consume list on a worker thread and, when there are any, asks the
 * activity to add an entry for the callback's table, then opens the add-goods dialog with those
 * items and a new order carrying the returned id. The shared wait dialog is shown before the work
 * and dismissed after it. When there are no items or no id comes back, the private list dialog
 * stays open and shows the no-data message.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.model.ConsumeOrder;

import java.util.List;

final class ConsumeListLoadTask extends AsyncTask {
    final PrivateListCallback parent;
    List items;
    final String consumeListId;

    ConsumeListLoadTask(PrivateListCallback parent, String consumeListId) {
        this.parent = parent;
        this.consumeListId = consumeListId;
    }

    protected final Object doInBackground(Object[] objects) {
        items = PrivateOrderActivity.loadDetails(this.parent.activity, this.consumeListId);
        // addItem runs only when loadDetails returned a non-empty list; otherwise null goes to
        // onPostExecute, which treats it as no data.
        return items != null && !items.isEmpty()
                ? PrivateOrderActivity.addItem(this.parent.activity, this.parent.tableNo, this.parent.tableName, this.consumeListId)
                : null;
    }

    protected final void onPostExecute(Object object) {
        String clId = (String) object;
        super.onPostExecute(clId);

        this.parent.activity.binding.waitDialog.dismiss();
        if (clId != null) {
            if (items != null && !items.isEmpty()) {
                this.parent.dialog.dismiss();
                ConsumeOrder order = new ConsumeOrder();
                order.setConsumeListId(clId);
                order.setTableNo(this.parent.tableNo);
                order.setTableName(this.parent.tableName);
                PrivateOrderActivity.showAddGoodsDialog(this.parent.activity, order, this.items);
            } else {
                this.parent.dialog.setMessage(R.string.lbl_private_no_data);
            }
        } else {
            this.parent.dialog.setMessage(R.string.lbl_private_no_data);
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.parent.activity.binding.waitDialog.show();
    }
}
