/*
 * Holds the child views of one component row for reuse by PackageAlterItemAdapter.
 */
package com.symetro.emenu.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class PackageAlterItemHolder {

	TextView groupNameText;
	TextView goodsNameText;
	ImageView goodsImage;
}
