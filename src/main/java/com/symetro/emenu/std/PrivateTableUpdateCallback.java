/*
 * Bridges the private table dialog to table switching. onUpdate takes the table number and name
 * from its first two arguments, opens the switch table dialog for them, then closes this dialog;
 * onDone only closes it.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.widget.DialogPrivateTable;

final class PrivateTableUpdateCallback implements Callback {
    final PrivateOrderActivity activity;
    final DialogPrivateTable dialog;

    PrivateTableUpdateCallback(PrivateOrderActivity activity, DialogPrivateTable dialog) {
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
        PrivateOrderActivity.showSwitchTableDialog(this.activity, tableNo, tableName);
        this.dialog.dismiss();
    }
}
