/*
 * Receives the answer to the confirmation message raised by PackageAlterConfirmListener and puts
 * the tapped option into the component currently selected in the package alter dialog; onDone does
 * nothing.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.model.ComponentItem;

final class PackageAlterConfirmCallback implements Callback {

	final PackageAlterConfirmListener itemListener;
	final ComponentItem item;

	PackageAlterConfirmCallback(PackageAlterConfirmListener itemListener, ComponentItem item) {
		this.itemListener = itemListener;
		this.item = item;
	}

	@Override
	public final void onUpdate(Object... result) {
		// The target component is looked up by selectedIndex when the reply arrives, not when the
		// option was tapped, and the summary is refreshed only after applyCandidate has changed
		// it.
		DialogPackageAlter.applyCandidate(itemListener.dialog,
				itemListener.dialog.components
						.get(itemListener.dialog.selectedIndex), item, true);
		DialogPackageAlter.updateSummary(itemListener.dialog);
	}

	@Override
	public final void onDone() {
	}
}
