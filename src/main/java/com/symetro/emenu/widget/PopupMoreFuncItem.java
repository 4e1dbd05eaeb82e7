/*
 * Plain holder for one more-functions entry: an icon resource id, a name resource id and an id.
 */
package com.symetro.emenu.widget;

final class PopupMoreFuncItem {

	final PopupMoreFunc popup;

	int iconResId;
	int nameResId;
	int id;

	PopupMoreFuncItem(PopupMoreFunc popup) {
		super();
		this.popup = popup;
	}
}
