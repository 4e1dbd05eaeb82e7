/*
 * Receives the demand chooser's result for the selected component of the package alter dialog,
 * copies remark, custom demand, selected demands and extra price onto that component, then applies
 * the tapped item and refreshes the summary.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.ComponentItem;

final class PackageAlterDemandCallback implements Callback {

	final PackageAlterItemListener itemListener;
	final ComponentItem item;

	PackageAlterDemandCallback(PackageAlterItemListener itemListener, ComponentItem item) {
		this.itemListener = itemListener;
		this.item = item;
	}

	@Override
	public final void onUpdate(Object... result) {
		// Expects at least four results in this order: remark String, price Float, selected
		// demands String, custom demand String; a shorter array, a null or another type throws
		// here.
		String remark = (String) result[0];
		float demandPrice = (Float) result[1];
		String selectDemands = (String) result[2];
		String customDemand = (String) result[3];

		// A remark or custom demand of one character or less is stored as an empty string, e.g.
		// "x" becomes "" while "xy" is kept.
		itemListener.dialog.components
				.get(itemListener.dialog.selectedIndex).setDemandRemark(
						remark.length() > 1 ? remark : "");
		itemListener.dialog.components
				.get(itemListener.dialog.selectedIndex).setCustomDemand(
						customDemand.length() > 1 ? customDemand : "");
		itemListener.dialog.components
				.get(itemListener.dialog.selectedIndex).setSelectedDemands(
						selectDemands);
		itemListener.dialog.components
				.get(itemListener.dialog.selectedIndex).setExtraPay(demandPrice);
		DialogPackageAlter.applyCandidate(itemListener.dialog,
				itemListener.dialog.components
						.get(itemListener.dialog.selectedIndex), item, false);

		DialogPackageAlter.updateSummary(itemListener.dialog);
	}

	@Override
	public final void onDone() {
	}
}
