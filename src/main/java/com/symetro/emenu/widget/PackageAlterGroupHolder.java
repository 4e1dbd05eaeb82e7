/*
 * Caches the child views of one group option row so reused rows skip the findViewById lookups.
 */
package com.symetro.emenu.widget;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class PackageAlterGroupHolder {

	TextView nameText;
	TextView summaryText;
	TextView extraPayText;
	ImageView goodsImage;
	Button detailButton;
}
