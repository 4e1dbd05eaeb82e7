/*
 * Handles taps on the component list of the package alter dialog: a tap on another row makes it
 * the selected component and refreshes both lists, and a repeat tap on the selected row opens the
 * demand chooser.
 */
package com.symetro.emenu.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.ComponentItem;

final class PackageAlterItemListener implements AdapterView.OnItemClickListener {

	final DialogPackageAlter dialog;

	PackageAlterItemListener(DialogPackageAlter dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		if (position != dialog.selectedIndex) {
			// selectedIndex is set before the component adapter is notified so the new row
			// repaints as highlighted, and selectedItem is set before selectGroup and the group
			// adapter refresh, because the group adapter reads it for its own highlight.
			dialog.selectedIndex = position;
			dialog.componentAdapter.notifyDataSetChanged();
			dialog.selectedItem = (ComponentItem) parent
					.getItemAtPosition(position);
			DialogPackageAlter.selectGroup(dialog, dialog.selectedItem);
			dialog.groupAdapter.notifyDataSetChanged();
		} else {
			// a second tap on the selected component opens the demand chooser
			ComponentItem item = (ComponentItem) parent
					.getItemAtPosition(position);

			// A component without a demand type ignores the repeat tap; the chooser starts from
			// the item's current demands and its result goes to PackageAlterDemandCallback.
			if (!TextUtils.isEmpty(item.getDemandType())) {
				DialogDemandChooser chooser = new DialogDemandChooser(
						dialog.getContext(), item.getDemandType());
				chooser.setSelectedDemands(item.getSelectedDemands());
				chooser.setCustomDemand(item.getCustomDemand());
				chooser.setCallback(new PackageAlterDemandCallback(this, item));
				chooser.show();
			}
		}
	}
}
