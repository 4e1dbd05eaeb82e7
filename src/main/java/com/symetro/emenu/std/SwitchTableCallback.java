/*
 * Connects the switch table dialog to SwitchTableTask. onDone closes the dialog, and onUpdate
 * starts a task for the table number in its second argument. The source and target table numbers
 * given at construction are kept for the task to pass on.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.widget.DialogSwitchTable;

final class SwitchTableCallback implements Callback {
    final PrivateOrderActivity activity;
    final DialogSwitchTable dialog;
    final String sourceTableNo;
    final String targetTableNo;

    SwitchTableCallback(PrivateOrderActivity activity, DialogSwitchTable dialog, String sourceTableNo, String targetTableNo) {
        this.activity = activity;
        this.dialog = dialog;
        this.sourceTableNo = sourceTableNo;
        this.targetTableNo = targetTableNo;
    }

    @Override
    public final void onDone() {
        this.dialog.dismiss();
    }

    @Override
    public final void onUpdate(Object... obs) {
        String tableNo = (String) obs[1];
        new SwitchTableTask(this, tableNo).execute("");
    }
}
