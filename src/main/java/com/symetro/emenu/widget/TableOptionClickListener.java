/*
 * Switches the switch-table dialog to the option type at this listener's position and rebuilds the
 * table grid to match.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 选台对话框的工作类型选项单击事件监听器
 */
final class TableOptionClickListener implements View.OnClickListener {

    final DialogSwitchTable table;
    final int position;

    TableOptionClickListener(DialogSwitchTable table, int position) {
        this.table = table;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The type is stored before updateTableGrid runs, so the rebuild sees the new selection.
        table.selectedType = position;
        table.updateTableGrid();
    }

}
