/*
 * Handles the switch-table dialog's buttons: previous and next step through table types while
 * scrolling the type strip so the chosen button stays in view, the location controls open the
 * location picker, refresh reloads tables, back dismisses, and select, open and change pass the
 * chosen table on only when its id is non-null and differs from the original table's.
 */
package com.symetro.emenu.widget;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;

import com.symetro.emenu.std.R;

final class SwitchTableClickListener extends OnClickThresholdListener
{
	final DialogSwitchTable owner;

	SwitchTableClickListener(DialogSwitchTable dialog)
	{
		owner = dialog;
	}

	@Override
	public boolean onThresholdClick(View v)
	{
		final int id = v.getId();

		switch (id)
		{
		case R.id.dialog_switch_table_type_pre:

			// selectedType is clamped at 0, so pressing previous on the first type leaves it
			// there.
			if (owner.selectedType > 0)
				owner.selectedType--;

			if (!owner.typeButtons.isEmpty())
			{
				RadioButton ctrl = owner.typeButtons.get(owner.selectedType);

				// If the chosen button is hidden the strip scrolls two button widths; if it is
				// visible but its left neighbour is hidden, one width, so that neighbour comes
				// into view too.
				if (!owner.typeGroup.getChildVisibleRect(ctrl, new Rect(), new Point()))
				{
					owner.typeScroll.scrollBy(-ctrl.getWidth() * 2, 0);
				} else if (owner.selectedType - 1 >= 0)
				{
					RadioButton prev = owner.typeButtons.get(owner.selectedType - 1);

					if (!owner.typeGroup.getChildVisibleRect(prev, new Rect(), new Point()))
						owner.typeScroll.scrollBy(-ctrl.getWidth(), 0);
				}
			}

			owner.updateTableGrid();

			break;

		case R.id.dialog_switch_table_type_next:

			// Clamped at the last index: with 5 types, pressing next on index 4 stays at 4; the
			// scrolling below mirrors the previous case to the right.
			if (owner.selectedType < owner.typeButtons.size() - 1)
				owner.selectedType++;

			if (!owner.typeButtons.isEmpty())
			{
				RadioButton ctrl = owner.typeButtons.get(owner.selectedType);

				if (!owner.typeGroup.getChildVisibleRect(ctrl, new Rect(), new Point()))
				{
					owner.typeScroll.scrollBy(ctrl.getWidth() * 2, 0);
				} else if (owner.selectedType + 1 <= owner.typeButtons.size() - 1)
				{
					RadioButton next = owner.typeButtons.get(owner.selectedType + 1);

					if (!owner.typeGroup.getChildVisibleRect(next, new Rect(), new Point()))
						owner.typeScroll.scrollBy(ctrl.getWidth(), 0);
				}
			}

			owner.updateTableGrid();

			break;

		case R.id.dialog_switch_table_location_label:
		case R.id.dialog_switch_table_location:

			owner.locationDialog.show();

			break;

		case R.id.dialog_switch_table_btn_refresh:

			DialogSwitchTable.refreshTables(owner);

			break;

		case R.id.dialog_switch_table_btn_select:
		case R.id.dialog_switch_table_btn_open_table:
		case R.id.dialog_switch_table_btn_change:

			if (owner.selectedTable.getId() != null)
			{
				if (!owner.selectedTable.getId().equals(owner.originalTable.getId()))
				{
					DialogSwitchTable.notifyOption(owner, id);
				}
			}
			break;
		case R.id.dialog_switch_table_btn_back:
			owner.dismiss();
			break;

		default:
			break;
		}
		return false;
	}
}
