/*
 * Feeds the list of choices for one component group in the package alter dialog: the dialog's
 * unset entry first, then the dialog's groupOptions. Each row shows name, formatted extra pay and
 * a small goods image read from disk, and is painted light gray when it matches the dialog's
 * selectedItem. Rows reuse their child views through a PackageAlterGroupHolder kept in the view
 * tag.
 */
package com.symetro.emenu.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetro.emenu.model.ComponentItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.ImageUtils;

final class PackageAlterGroupAdapter extends BaseAdapter {

	final DialogPackageAlter dialog;

	PackageAlterGroupAdapter(DialogPackageAlter dialog) {
		this.dialog = dialog;
	}

	// position 0 is the unset entry, the group options follow it
	private ComponentItem getItemAt(int index) {
		ComponentItem item = null;

		if (index == 0) {
			item = dialog.unsetItem;
		} else {
			if (dialog.groupOptions != null && !dialog.groupOptions.isEmpty()) {
				// Options are shifted by one, e.g. three options give a count of 4 and positions 1
				// to 3 read options 0 to 2.
				item = dialog.groupOptions.get(index - 1);
			}
		}

		return item;
	}

	@Override
	public final int getCount() {
		// Starts at 1 for the unset entry, so a null or empty option list still yields one row.
		int count = 1;

		if (dialog.groupOptions != null && !dialog.groupOptions.isEmpty()) {
			count += dialog.groupOptions.size();
		}

		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// All rows share id 0, so only the position tells rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		PackageAlterGroupHolder holder;

		// A row is inflated and its children looked up only when no recycled view is passed in.
		if (view == null) {
			view = dialog.inflater.inflate(R.layout.item_package_group_show,
					null);
			holder = new PackageAlterGroupHolder();
			holder.nameText = (TextView) view
					.findViewById(R.id.textview_goods_name);
			holder.summaryText = (TextView) view
					.findViewById(R.id.textview_goods_summary);
			holder.extraPayText = (TextView) view
					.findViewById(R.id.textview_goods_extra_pay_value);
			holder.goodsImage = (ImageView) view
					.findViewById(R.id.imageview_goods);
			holder.detailButton = (Button) view.findViewById(R.id.btn_detail);

			view.setTag(holder);
		} else {
			holder = (PackageAlterGroupHolder) view.getTag();
		}

		ComponentItem item = getItemAt(position);
		holder.nameText.setText(item.getGoodsName());
		holder.summaryText.setText("");
		// Shows two decimals, e.g. 3.5 becomes 3.50 in a locale that uses a dot.
		holder.extraPayText.setText(String.format("%.2f", item.getExtraPay()));
		Bitmap bitmap = null;

		// The path is AppSettings.lastDetail plus goodsSmall and the goods code, e.g. code A1
		// gives lastDetail/goodsSmall/A1.jpg; a missing or recycled bitmap falls back to the
		// dialog's placeholder, and a row without a code gets no image.
		if (!TextUtils.isEmpty(item.getGoodsCode())) {
			bitmap = ImageUtils.decodeBitmap(AppSettings.lastDetail
					+ "/goodsSmall/" + item.getGoodsCode() + ".jpg");

			if (bitmap != null && !bitmap.isRecycled()) {
				holder.goodsImage.setImageBitmap(bitmap);
			} else if (dialog.noImageBitmap != null
					&& !dialog.noImageBitmap.isRecycled()) {
				holder.goodsImage.setImageBitmap(dialog.noImageBitmap);
			} else {
				holder.goodsImage.setImageDrawable(null);
			}
		} else {
			holder.goodsImage.setImageDrawable(null);
		}

		// Row 0 is highlighted when nothing with a demand type is selected; other rows light up
		// when their demand type equals the selected item's, so options sharing one demand type
		// all light up, and every branch sets a background so a reused view drops its old
		// highlight.
		if (position == 0
				&& (dialog.selectedItem == null || dialog.selectedItem
						.getDemandType() == null || dialog.selectedItem
						.getDemandType().equals(""))) {
			view.setBackgroundColor(Color.LTGRAY);
		} else if (position != 0
				&& dialog.selectedItem != null
				&& dialog.selectedItem.getDemandType() != null
				&& dialog.selectedItem.getDemandType().equals(
						item.getDemandType())) {
			view.setBackgroundColor(Color.LTGRAY);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}
}
