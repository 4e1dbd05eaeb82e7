package com.symetro.emenu.widget;

public interface PopupMoreFunc$OnMoreButtonListener {
	/**
	 * Receives the index of the function the user selected.
	 */
	public void onFuncSelected(int funcIndex);
}
