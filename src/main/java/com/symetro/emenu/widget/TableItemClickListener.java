/*
 * Handles a tap on one table cell in the switch-table dialog, acting on the option label stored in
 * the view's tag. The open option starts a DialogOpenTable whose TableOpenCallback finishes the
 * work. Any other option is mapped to an action code and sent to the dialog's listener together
 * with the table's code, name and a fourth value of 0.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.TableInfo;
import com.symetro.emenu.std.R;

/**
 * 桌台列表项点击事件监听器
 */
final class TableItemClickListener implements AdapterView.OnItemClickListener {

    final DialogSwitchTable table;
    final TableInfo item;

    TableItemClickListener(DialogSwitchTable table, TableInfo item) {
        this.table = table;
        this.item = item;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The tag under R.id.tag_item_data must hold one of the dialog's option strings. An
        // unmatched string falls through with action 0, the same as select.
        String option = (String) v.getTag(R.id.tag_item_data);
        if (option.equals(table.optionOpen)) {
            DialogOpenTable dialog = new DialogOpenTable(table.context);
            dialog.setCardInfo(item.getCode(), item.getName());
            dialog.setListener(new TableOpenCallback(this));
            dialog.show();
        }
        else {
            // Action codes sent to the listener: select 0, exchange 2, union 3, enter 4. Code 1 is
            // sent only by TableOpenCallback, after a table is opened.
            int action = 0;
            if (option.equals(table.optionSelect)) {
                action = 0;
            }
            else if (option.equals(table.optionEnter)) {
                action = 4;
            }
            else if (option.equals(table.optionExchange)) {
                action = 2;
            }
            else if (option.equals(table.optionUnion)) {
                action = 3;
            }
            // The old-table label is updated before the listener is told, whether or not a
            // listener is set.
            table.oldTableText.setText(item.getName());
            if (table.listener != null) {
                table.listener.onUpdate(action, item.getCode(), item.getName(), 0);
            }
        }
    }

}
