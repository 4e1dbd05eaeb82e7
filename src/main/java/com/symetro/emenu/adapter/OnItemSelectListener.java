package com.symetro.emenu.adapter;

/**
 * navigation adapter item listener
 *
 */
public interface OnItemSelectListener {
    /**
     * Receives the position of the clicked navigation row.
     */
    public void onItemSelected(int position);
}
