/*
 * Forwards a tap on a call-service row to the dialog's callback, passing the tapped item's name
 * and the dialog itself.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.CallServiceItem;

final class CallServiceItemClickListener implements AdapterView.OnItemClickListener {
	final DialogCallService service;
	
	CallServiceItemClickListener(DialogCallService service) {
		this.service = service;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		CallServiceItem item = null;
		// The list is indexed by the row position, so its order has to match the rows shown; a
		// null or empty list skips the callback.
		if (this.service.serviceItems != null &&
				!this.service.serviceItems.isEmpty()) {
			item = (CallServiceItem) this.service.serviceItems.get(position);
		}
		if (this.service.callback != null && item != null) {
			this.service.callback.onUpdate(item.getName(), this.service);
		}
	}
}
