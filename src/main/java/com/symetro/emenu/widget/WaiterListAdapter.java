/*
 * Binds waiter names into single-choice rows for the switch-waiter dialog. It also preselects the
 * row of the operator whose code matches AppSettings.userCode.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.view.View;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.util.AppSettings;

/**
 * 操作员列表适配器
 */
final class WaiterListAdapter extends SingleChoiceAdapter {

    final DialogSwitchWaiter dialog;

    WaiterListAdapter(DialogSwitchWaiter dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public final void bindRow(int position, View convertView, SingleChoiceHolder holder, SingleChoiceAdapter adapter) {
        WaiterInfo item = (WaiterInfo) adapter.getItem(position);
        if (item != null) {
            holder.textView.setText(item.getName());
            // Preselection happens only while the adapter has no selection. The first matching row
            // wins, and a choice made later by the user is not overridden when rows rebind.
            if (!adapter.hasSelection() && item.getCode() != null && item.getCode().equals(AppSettings.userCode)) {
                holder.radioButton.setChecked(true);
                adapter.setSelectedPosition(position);
                // The code and name fields are filled only once codeEdit exists, so binding before
                // the dialog's views are set up only marks the row.
                if (dialog.codeEdit != null) {
                    dialog.codeEdit.setText(item.getCode());
                    dialog.nameText.setText(item.getName());
                }
            }
        }
    }

}
