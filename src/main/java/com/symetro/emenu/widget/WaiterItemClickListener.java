/*
 * Copies the tapped waiter's code and name into the switch-waiter dialog's code field and name
 * label, ready for login.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.WaiterInfo;

/**
 * 操作员列表项单击事件监听器
 */
final class WaiterItemClickListener implements AdapterView.OnItemClickListener {

    final DialogSwitchWaiter dialog;

    WaiterItemClickListener(DialogSwitchWaiter dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        WaiterInfo item = (WaiterInfo) dialog.userAdapter.getItem(position);
        // A null item leaves the fields as they were.
        if (item != null) {
            dialog.codeEdit.setText(item.getCode());
            dialog.nameText.setText(item.getName());
        }
    }

}
