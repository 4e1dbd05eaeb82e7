/*
 * Reports the tapped location to the switch-table-location dialog's listener, if one is set, and
 * then always closes the dialog.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.Location;

/**
 * 选台位置列表项点击事件监听器
 */
final class LocationItemClickListener implements AdapterView.OnItemClickListener {

    final DialogSwitchTableLocation dialog;

    LocationItemClickListener(DialogSwitchTableLocation dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The item is read from the AdapterView that raised the event, so it matches whatever
        // adapter that view holds.
        Location item = (Location) parent.getItemAtPosition(position);
        if (dialog.listener3 != null) {
            dialog.listener3.onUpdate(item);
        }
        dialog.dismiss();
    }

}
