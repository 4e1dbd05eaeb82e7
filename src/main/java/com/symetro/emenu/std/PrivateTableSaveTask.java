/*
 * Adds a group for a table on a worker thread through PrivateOrderActivity.addGroup. When that
 * returns a consume list id, it closes the table dialog and appends a new OrderGroup with that id,
 * table number and name to the activity. A null id keeps the dialog open and calls showAddFailed
 * instead. The activity's wait dialog is shown before the work and dismissed after it.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.model.OrderGroup;

final class PrivateTableSaveTask extends AsyncTask {
    final PrivateTableCallback parent;
    final String tableNo;
    final String tableName;

    PrivateTableSaveTask(PrivateTableCallback parent, String tableNo, String tableName) {
        this.parent = parent;
        this.tableNo = tableNo;
        this.tableName = tableName;
    }

    protected final Object doInBackground(Object[] objects) {
        return PrivateOrderActivity.addGroup(parent.activity, this.tableNo, this.tableName);
    }

    protected final void onPostExecute(Object object) {
        String consumeListId = (String) object;
        super.onPostExecute(consumeListId);

        this.parent.activity.binding.waitDialog.dismiss();
        if (consumeListId != null) {
            this.parent.dialog.dismiss();
            OrderGroup group = new OrderGroup();
            group.setConsumeListId(consumeListId);
            group.setTableNo(this.tableNo);
            group.setTableName(this.tableName);
            PrivateOrderActivity.appendGroup(this.parent.activity, group);
        } else {
            this.parent.dialog.showAddFailed();
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.parent.activity.binding.waitDialog.show();
    }
}
