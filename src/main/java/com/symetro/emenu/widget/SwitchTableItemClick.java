/*
 * Picks a tapped table in the switch-table grid, shows its name when tables are loaded, and opens
 * its options. Which tables may be picked depends on two flags: read-only pending mode accepts any
 * table, read-only non-pending mode rejects disabled and occupied ones, and otherwise only
 * disabled ones are rejected.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.TableInfo;

final class SwitchTableItemClick implements AdapterView.OnItemClickListener
{
	final DialogSwitchTable owner;

	SwitchTableItemClick(DialogSwitchTable dialog)
	{
		owner = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> _parent, View _view,
	        int _position, long _id)
	{
		if (owner.readOnly)
		{
			if (owner.pending)
			{
				owner.selectedTable = (TableInfo) owner.tableAdapter.getItem(_position);

				// The name is shown only when owner.tables holds at least one entry.
				if (owner.tables != null && owner.tables.size() > 0)
					owner.newTableText.setText(owner.selectedTable.getName());

				DialogSwitchTable.showTableOptions(owner, owner.selectedTable);
			} else
			{
				// A rejected tap returns early and leaves selectedTable and the name text
				// unchanged.
				if (((TableInfo) owner.tableAdapter.getItem(_position)).isDisabled() || ((TableInfo) owner.tableAdapter.getItem(_position)).isOccupied())
					return;

				owner.selectedTable = (TableInfo) owner.tableAdapter.getItem(_position);

				if (owner.tables != null && owner.tables.size() > 0)
					owner.newTableText.setText(owner.selectedTable.getName());

				DialogSwitchTable.showTableOptions(owner, owner.selectedTable);
			}
		} else
		{
			if (((TableInfo) owner.tableAdapter.getItem(_position)).isDisabled())
				return;

			owner.selectedTable = (TableInfo) owner.tableAdapter.getItem(_position);

			if (owner.tables != null && owner.tables.size() > 0)
				owner.newTableText.setText(owner.selectedTable.getName());

			DialogSwitchTable.showTableOptions(owner, owner.selectedTable);
		}
	}
}
