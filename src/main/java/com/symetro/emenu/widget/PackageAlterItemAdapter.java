/*
 * Feeds the package's component list in the package alter dialog straight from the dialog's
 * components, one row per component with group name, goods name and a small image. The row at the
 * dialog's selectedIndex is painted light gray, so code that changes that index must notify the
 * adapter for the highlight to move. Child views are cached in a PackageAlterItemHolder stored in
 * each row's tag.
 */
package com.symetro.emenu.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.symetro.emenu.model.ComponentItem;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.ImageUtils;

final class PackageAlterItemAdapter extends BaseAdapter {

	final DialogPackageAlter dialog;

	PackageAlterItemAdapter(DialogPackageAlter dialog) {
		this.dialog = dialog;
	}

	private ComponentItem getItemAt(int index) {
		ComponentItem item = null;

		// Returns null for a null or empty list; otherwise the index has to stay below the size,
		// which getCount keeps true.
		if (dialog.components != null && !dialog.components.isEmpty()) {
			item = dialog.components.get(index);
		}

		return item;
	}

	@Override
	public final int getCount() {
		// Zero rows when components is null or empty.
		int count = 0;

		if (dialog.components != null && !dialog.components.isEmpty()) {
			count = dialog.components.size();
		}

		return count;
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		PackageAlterItemHolder holder;

		// Only new rows are inflated; recycled rows reuse the holder in their tag.
		if (view == null) {
			view = dialog.inflater.inflate(R.layout.item_package_alter_show,
					null);
			holder = new PackageAlterItemHolder();
			holder.groupNameText = (TextView) view
					.findViewById(R.id.textview_group_name);
			holder.goodsNameText = (TextView) view
					.findViewById(R.id.textview_goods_name);
			holder.goodsImage = (ImageView) view
					.findViewById(R.id.imageview_goods);
			view.setTag(holder);
		} else {
			holder = (PackageAlterItemHolder) view.getTag();
		}

		ComponentItem item = getItemAt(position);
		holder.groupNameText.setText(item.getGroupName());
		holder.goodsNameText.setText(item.getGoodsName());
		Bitmap bitmap = null;

		// An item with a goods code loads lastDetail/goodsSmall/<code>.jpg and falls back to the
		// placeholder or no image; an item with only a demand type gets the placeholder without
		// the recycled check; an item with neither shows nothing.
		if (!TextUtils.isEmpty(item.getGoodsCode())) {
			bitmap = ImageUtils.decodeBitmap(AppSettings.lastDetail
					+ "/goodsSmall/" + item.getGoodsCode() + ".jpg");

			if (bitmap != null && !bitmap.isRecycled()) {
				holder.goodsImage.setImageBitmap(bitmap);
			} else {
				if (dialog.noImageBitmap != null
						&& !dialog.noImageBitmap.isRecycled()) {
					holder.goodsImage.setImageBitmap(dialog.noImageBitmap);
				} else {
					holder.goodsImage.setImageDrawable(null);
				}
			}
		} else if (!TextUtils.isEmpty(item.getDemandType())) {
			holder.goodsImage.setImageBitmap(dialog.noImageBitmap);
		} else {
			holder.goodsImage.setImageDrawable(null);
		}

		// Both branches set a background so a recycled row loses a highlight left from its earlier
		// position.
		if (position == dialog.selectedIndex) {
			view.setBackgroundColor(Color.LTGRAY);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}
}
