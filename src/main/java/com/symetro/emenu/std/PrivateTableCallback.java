/*
 * Links the private table dialog to PrivateTableSaveTask. onDone closes the dialog, and onUpdate
 * takes the table number and name from its first two arguments and starts a save task for them.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.widget.DialogPrivateTable;

final class PrivateTableCallback implements Callback {
    final PrivateOrderActivity activity;
    final DialogPrivateTable dialog;

    PrivateTableCallback(PrivateOrderActivity activity, DialogPrivateTable dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDone() {
        this.dialog.dismiss();
    }

    @Override
    public final void onUpdate(Object... obs) {
        String tableNo = (String) obs[0];
        String tableName = (String) obs[1];
        new PrivateTableSaveTask(this, tableNo, tableName).execute("");
    }
}
