/*
 * Click handler for a checkable row: it flips the row's check box, then forwards the click to the
 * owning PrivateListAdapter's item listener, if one is set.
 */
package com.symetro.emenu.adapter;

import android.view.View;
import android.widget.CheckBox;

final class CheckItemClickListener implements View.OnClickListener {
    final int position;
	final CheckBox checkBox;
	final PrivateListAdapter adapter;
	CheckItemClickListener(PrivateListAdapter adapter, CheckBox checkBox, int position) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
    public void onClick(View arg0) {
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        
        if(adapter.itemClickListener!= null) {
            // Only the position is meaningful here; the parent, view and id arguments are passed
            // as null, null and 0.
            adapter.itemClickListener.onItemClick(null,  null, position, 0);
        }
    }
}
