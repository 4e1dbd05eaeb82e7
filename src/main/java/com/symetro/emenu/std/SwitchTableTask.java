/*
 * Fetches the recent history for a table on a worker thread through queryRecentHistory. When the
 * list is non-empty, it closes the switch table dialog and opens the consume dialog with the
 * callback's source and target table numbers and that list. A null or empty list leaves the dialog
 * open and shows a no-data toast. The wait dialog is shown for the duration of the work.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

final class SwitchTableTask extends AsyncTask {
    final SwitchTableCallback parent;
    final String tableNo;

    SwitchTableTask(SwitchTableCallback parent, String tableNo) {
        this.parent = parent;
        this.tableNo = tableNo;
    }

    protected final Object doInBackground(Object[] objects) {
        return PrivateOrderActivity.queryRecentHistory(parent.activity, this.tableNo);
    }

    protected final void onPostExecute(Object object) {
        List list = (List)object;
        super.onPostExecute(list);

        this.parent.activity.binding.waitDialog.dismiss();
        if (list != null && !list.isEmpty()) {
            this.parent.dialog.dismiss();
            PrivateOrderActivity.showConsumeDialog(this.parent.activity, this.parent.sourceTableNo, this.parent.targetTableNo, list);
        } else {
            Toast.makeText(this.parent.activity, R.string.lbl_private_no_data, Toast.LENGTH_SHORT).show();
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.parent.activity.binding.waitDialog.show();
    }
}
