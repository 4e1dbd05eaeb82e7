/*
 * Connects the private list dialog to ConsumeListLoadTask. onDone closes the dialog. onUpdate
 * reads the consume list id under the key consumeListID from the map in its first argument and
 * starts a load task for it, passing this callback so the task can reach the activity, table and
 * dialog.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.widget.DialogPrivateList;

import java.util.Map;

final class PrivateListCallback implements Callback {
    final PrivateOrderActivity activity;
    final String tableNo;
    final String tableName;
    final DialogPrivateList dialog;

    PrivateListCallback(PrivateOrderActivity activity, String tableNo, String tableName, DialogPrivateList dialog) {
        this.activity = activity;
        this.tableNo = tableNo;
        this.tableName = tableName;
        this.dialog = dialog;
    }

    @Override
    public final void onDone() {
        this.dialog.dismiss();
    }

    @Override
    public final void onUpdate(Object... obs) {
        Map map = (Map) obs[0];
        String consumeListId = (String) map.get("consumeListID");
        new ConsumeListLoadTask(this, consumeListId).execute("");
    }
}
