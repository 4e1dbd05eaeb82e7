/*
 * Marks a tapped preset remark as selected in the bill-remark dialog and copies its content into
 * the remark field.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.model.RemarkItem;

final class RemarkItemClickListener implements AdapterView.OnItemClickListener {
	final DialogAllBillRemark remark;
	
	RemarkItemClickListener(DialogAllBillRemark remark) {
		this.remark = remark;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
								  final int position, final long id) {
		this.remark.remarkAdapter.setSelectedPosition(position);
		this.remark.remarkAdapter.notifyDataSetChanged();
		
		// remarks is indexed by the row position, so its order must match the adapter's rows.
		RemarkItem item = (RemarkItem) this.remark.remarks.get(position);
		this.remark.remarkEdit.setText(item.getContent());
	}
}
